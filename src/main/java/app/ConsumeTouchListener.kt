/*
 * Marks every touch it receives as handled by returning true.
 */
package app

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean  = true
}
