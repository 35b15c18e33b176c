/*
 * Reacts to each sponsor list assigned to the view model by updating the fragment's donation list.
 * It acts only while the sponsor section is selected and the fragment is added. It stops the
 * refresh and loading indicators and then hands the items to myDonationAdapter.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import com.belmerex.podfreeca.app.adapter.SponsorAdapter
import com.belmerex.podfreeca.util.requireView
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SponsorListObserver(
    holder: Any?,
    initialValue: ArrayList<SponsorAdapter.SponItem>,
    private val viewModel: MenuBroadcastFragment.ViewModel
) : ObservableProperty<ArrayList<SponsorAdapter.SponItem>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ArrayList<SponsorAdapter.SponItem>,
        newValue: ArrayList<SponsorAdapter.SponItem>
    ) {

        if (viewModel.currentMenu == SectionType.SPON &&
            viewModel.fragment.isAdded
        ) {

            viewModel.fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            viewModel.fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list).visibility = View.GONE

            // An empty result clears the adapter with a new empty list; unlike the broadcast
            // observer, no empty-state text is set here.
            if (newValue.isNotEmpty()) {
                viewModel.fragment.myDonationAdapter.setItems(newValue)
            } else {
                viewModel.fragment.myDonationAdapter.setItems(arrayListOf())
            }

        }
    }

}
