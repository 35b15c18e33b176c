/*
 * Delegated property that refreshes MenuBroadcastFragment's recent-episode section whenever a new
 * episode list is assigned. While the fragment is added, afterChange clears the "more" spinner and
 * the pull-to-refresh indicator, then takes one of two paths. A non-empty list goes to
 * homeRecentEpisodeAdapter and the RecyclerView wraps its content. An empty list clears the
 * adapter, pins the RecyclerView at 100dp and swaps the "more" label for the no-episode text.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.belmerex.podfreeca.app.adapter.EpisodeAdapter
import com.belmerex.podfreeca.util.requireView
import org.jetbrains.anko.dip

class RecentEpisodeObserver(initialValue: ArrayList<EpisodeAdapter.EpisodeItem>, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<ArrayList<EpisodeAdapter.EpisodeItem>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: ArrayList<EpisodeAdapter.EpisodeItem>, newValue: ArrayList<EpisodeAdapter.EpisodeItem>) {
        // Without this guard, the view lookups would run against a fragment that has no layout;
        // the new value is still kept by the property.
        if (fragment.isAdded) {
            val view = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_homeRecentEpisodeMore)
            view.visibility = View.GONE
            val view2 = fragment.requireView().findViewById<TextView>(ViewIds.textView_homeRecentEpisodeMore)
            view2.visibility = View.VISIBLE

            val view3 = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            view3.isRefreshing = false

            if (newValue.isNotEmpty()) {
                val view4 = fragment.requireView().findViewById<TextView>(ViewIds.textView_noRecentEpisode)
                view4.visibility = View.GONE

                fragment.homeRecentEpisodeAdapter.setItems(newValue)

                val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_recentEpisode)
                // Casting throws ClassCastException if the RecyclerView's parent does not supply
                // ConstraintLayout.LayoutParams.
                val params = view5.layoutParams as ConstraintLayout.LayoutParams
                with(params) {
                    // wrap_content
                    height = -2
                }
                // Setting layoutParams back makes the RecyclerView request a layout, so the new
                // height takes effect.
                view5.layoutParams = params

            } else {
                fragment.homeRecentEpisodeAdapter.setItems(arrayListOf())
                val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_recentEpisode)
                val params = view5.layoutParams as ConstraintLayout.LayoutParams
                // At density 3.0, dip(100) gives 300 px; the fixed height keeps the empty section
                // from collapsing to nothing.
                with(params) {
                    // 100dp
                    height = fragment.requireActivity().dip(100)
                }
                view5.layoutParams = params
                val view6 = fragment.requireView().findViewById<TextView>(ViewIds.textView_noRecentEpisode)
                view6.visibility = View.VISIBLE
                val view7 = fragment.requireView().findViewById<TextView>(ViewIds.textView_homeRecentEpisodeMore)
                view7.visibility = View.GONE
            }
        }
    }

}
