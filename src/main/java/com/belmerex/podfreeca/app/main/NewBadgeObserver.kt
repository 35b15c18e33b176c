/*
 * Delegated Boolean property that mirrors its value onto the activity's new-badge image, which is
 * visible when the value is true and gone when it is false.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class NewBadgeObserver(
    private val activity: MainActivity,
    value: Boolean
) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // Runs on every assignment, even when the value is unchanged.
        activity.imageView_new.setVisibleOrGone(newValue)
    }
}
