package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import com.belmerex.podfreeca.component.server.response.Purchase
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Binds the sponsor list to the shared donation adapter while the SPON section is shown.
 */
class SponsorListObserver(
    holder: Any?,
    initialValue: ArrayList<Purchase?>,
    private val viewModel: Menu_broadcastFragmentNew.ViewModel
) : ObservableProperty<ArrayList<Purchase?>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ArrayList<Purchase?>,
        newValue: ArrayList<Purchase?>
    ) {

        // When this fails, the value is still stored and the views keep their old state.
        if (viewModel.currentMenu == SectionType.SPON &&
            viewModel.fragment.isAdded
        ) {

            viewModel.fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            viewModel.fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list).visibility = View.GONE

            if (newValue.isNotEmpty()) {
                viewModel.fragment.myDonationAdapter2.setItems(newValue)
            } else {
                viewModel.fragment.myDonationAdapter2.setItems(arrayListOf())
            }

        }
    }

}
