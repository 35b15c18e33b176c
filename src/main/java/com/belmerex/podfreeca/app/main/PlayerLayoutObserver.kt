/*
 * Delegated Boolean property whose true value hides the player layout and whose false value shows
 * it.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PlayerLayoutObserver(
    private val activity: MainActivity,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (oldValue == newValue) return
        // The flag is inverted: setting true passes false to visibleOrGone, so the layout goes.
        activity.constraintLayout_player.setVisibleOrGone(!newValue)
    }
}
