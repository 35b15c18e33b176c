/*
 * Boolean property delegate that stores its value and reacts to no change.
 */
package com.belmerex.podfreeca.app.main

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class NoOpBooleanObserver(value: Boolean) : ObservableProperty<Boolean>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {}
}
