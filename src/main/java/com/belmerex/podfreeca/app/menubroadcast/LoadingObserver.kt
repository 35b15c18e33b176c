/*
 * Delegated property whose Boolean is passed, on each assignment while the fragment is added, to
 * visibleOrGone on the recent-episode ProgressBar of MenuBroadcastFragment.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.widget.ProgressBar
import app.resource.ViewIds
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LoadingObserver(initialValue: Boolean, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (fragment.isAdded) {
            val view = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_recentEpisode)
            view.setVisibleOrGone(newValue)
        }
    }

}
