/*
 * Delegated property that updates the home broadcast section of MenuBroadcastFragment each time a
 * new broadcast list is assigned. While the fragment is added, afterChange always clears the
 * "more" spinner and the pull-to-refresh indicator, then takes one of two paths. A non-empty list
 * fills homeBroadAdapter and the list sizes to its content. An empty list clears the adapter,
 * fixes the list at 100dp and shows the no-broadcast text. A value assigned while the fragment is
 * detached is kept by the property but is not drawn.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.belmerex.podfreeca.app.adapter.MyBroadcastAdapter
import com.belmerex.podfreeca.util.requireView
import org.jetbrains.anko.dip

class BroadObserver(initialValue: java.util.ArrayList<MyBroadcastAdapter.BroadcastData>, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<java.util.ArrayList<MyBroadcastAdapter.BroadcastData>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: java.util.ArrayList<MyBroadcastAdapter.BroadcastData>, newValue: java.util.ArrayList<MyBroadcastAdapter.BroadcastData>) {

        // Skipping a detached fragment keeps the view lookups below from running when the fragment
        // has no layout to search.
        if (fragment.isAdded) {
            // Whatever the result, the "more" spinner gives way to the "more" label; the empty
            // branch below hides that label again.
            val view = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_homeBroadMore)
            view.visibility = View.GONE
            val view2 = fragment.requireView().findViewById<TextView>(ViewIds.textView_homeBroadMore)
            view2.visibility = View.VISIBLE
            val view3 = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            view3.isRefreshing = false

            if (newValue.isNotEmpty()) {
                val view4 = fragment.requireView().findViewById<TextView>(ViewIds.textView_noHomeBroad)
                view4.visibility = View.GONE

                fragment.homeBroadAdapter.setItems(newValue)

                val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_broad)
                // The cast throws ClassCastException if the RecyclerView's parent does not use
                // ConstraintLayout.LayoutParams.
                val params = view5.layoutParams as ConstraintLayout.LayoutParams
                with(params) {
                    // wrap_content
                    height = -2
                }
                // Assigning layoutParams back, rather than only changing the object, makes the
                // view request a new layout with the new height.
                view5.layoutParams = params

            } else {
                val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_broad)
                val params = view5.layoutParams as ConstraintLayout.LayoutParams
                with(params) {
                    // 100dp
                    height = fragment.requireActivity().dip(100)
                }
                view5.layoutParams = params
                // The adapter gets a new empty list rather than newValue; either way it ends up
                // with no items.
                fragment.homeBroadAdapter.setItems(arrayListOf())
                val view6 = fragment.requireView().findViewById<TextView>(ViewIds.textView_noHomeBroad)
                view6.visibility = View.VISIBLE
                val view7 = fragment.requireView().findViewById<TextView>(ViewIds.textView_homeBroadMore)
                view7.visibility = View.GONE
            }
        }
    }

}
