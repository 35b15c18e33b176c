/*
 * Delegated Boolean property that shows the activity's back image through visibleFadeIn(50) when
 * set true and removes it from layout with GONE when set false.
 */
package com.belmerex.podfreeca.app.main

import android.view.View
import com.belmerex.podfreeca.util.visibleFadeIn as showWithFadeIn
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BackButtonObserver(
    private val activity: MainActivity,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Unchanged writes are skipped, so assigning true again does not restart the fade-in.
        if (oldValue == newValue) return
        if (newValue) {
            activity.imageView_back.showWithFadeIn(50)
        } else {
            activity.imageView_back.visibility = View.GONE
        }
    }
}
