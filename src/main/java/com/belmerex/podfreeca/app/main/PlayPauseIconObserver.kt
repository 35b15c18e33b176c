/*
 * Delegated Boolean property that swaps the activity's play/pause image, showing the pause
 * drawable when true and the play drawable when false.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.R
import org.jetbrains.anko.imageResource
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PlayPauseIconObserver(
    private val activity: MainActivity,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Runs on every assignment, so writing the same value again just reassigns the same
        // drawable.
        if (newValue) {
            activity.imageView_play_pause.imageResource = R.drawable.vc_pause_button_small_black
        } else {
            activity.imageView_play_pause.imageResource = R.drawable.vc_play_button_small_player
        }
    }
}
