/*
 * Whenever the property is reassigned while the fragment is added, the new comment filter's label
 * is written into the donation adapter's header. If that header or its text view is null, nothing
 * changes, and the current menu is not checked.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.checkdonation.CommentFilter
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CommentFilterObserver(
    holder: Any?,
    initialValue: CommentFilter,
    private val viewModel: MenuBroadcastFragment.ViewModel
) : ObservableProperty<CommentFilter>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: CommentFilter, newValue: CommentFilter) {
        if (viewModel.fragment.isAdded) {
            viewModel.fragment.myDonationAdapter.headerView?.textView_filterComment?.text =
                newValue.label
        }
    }

}
