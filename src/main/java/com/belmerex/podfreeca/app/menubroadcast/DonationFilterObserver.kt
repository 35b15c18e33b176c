/*
 * Whenever the property is reassigned while the fragment is added, the new donation filter's label
 * is written into the donation adapter's header. If that header or its text view is null, nothing
 * changes, and the current menu is not checked.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.checkdonation.DonationFilter
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DonationFilterObserver(
    holder: Any?,
    initialValue: DonationFilter,
    private val viewModel: MenuBroadcastFragment.ViewModel
) : ObservableProperty<DonationFilter>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: DonationFilter, newValue: DonationFilter) {
        if (viewModel.fragment.isAdded) {
            viewModel.fragment.myDonationAdapter.headerView?.textView_filterDonation?.text =
                newValue.label
        }
    }

}
