/*
 * Delegated Int property that copies each assigned value into the maximum of the activity's
 * progress bar, paired with the observer that sets its current progress.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ProgressMaxObserver(
    private val activity: MainActivity,
    value: Int
) : ObservableProperty<Int>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.progressBar_progress.max = newValue
    }
}
