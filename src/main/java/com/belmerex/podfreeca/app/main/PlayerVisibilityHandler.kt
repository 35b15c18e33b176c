/*
 * Shows or hides the player ConstraintLayout according to a Boolean payload, with the work
 * launched on the main dispatcher.
 */
package com.belmerex.podfreeca.app.main

import android.support.constraint.ConstraintLayout
import app.resource.ViewIds
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PlayerVisibilityHandler(private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        postToMain(it)
    }

    private fun postToMain(it: Any) = CoroutineScope(Dispatchers.Main).launch {
        // The bar's visibility changes only while isStop is false; the payload must be a Boolean.
        if (activity.viewModel.isStop == false) {
            val cl: ConstraintLayout = activity.findViewById<ConstraintLayout>(ViewIds.constraintLayout_player)
            // The cast runs only when isStop is false, so a non-Boolean payload throws
            // ClassCastException inside the coroutine, not at the invoke call.
            cl.setVisibleOrGone(it as Boolean)
        }
    }
}
