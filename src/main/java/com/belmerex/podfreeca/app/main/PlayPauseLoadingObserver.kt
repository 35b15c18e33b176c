/*
 * Delegated Boolean loading flag that replaces the play/pause button with a progress indicator
 * while true and restores the button when false.
 */
package com.belmerex.podfreeca.app.main

import android.view.View
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PlayPauseLoadingObserver(
    private val activity: MainActivity,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue) {
            // The button is disabled as well as hidden, and INVISIBLE, unlike the loader's GONE,
            // still reserves its layout space.
            activity.imageView_play_pause.isEnabled = false
            activity.imageView_play_pause.visibility = View.INVISIBLE
            activity.progress_loading.visibility = View.VISIBLE
        } else {
            activity.imageView_play_pause.isEnabled = true
            activity.imageView_play_pause.visibility = View.VISIBLE
            activity.progress_loading.visibility = View.GONE
        }
    }
}
