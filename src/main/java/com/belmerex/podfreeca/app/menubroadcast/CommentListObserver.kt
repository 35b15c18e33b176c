package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CommentListObserver(initialValue: java.util.ArrayList<Any?>, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<java.util.ArrayList<Any?>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: java.util.ArrayList<Any?>, newValue: java.util.ArrayList<Any?>) {
        // Results are ignored unless the comment section is current, so data for another section
        // never reaches the comment adapter.
        if (viewModel.currentMenu2 == SectionType.COMMENT) {
            if (fragment.isAdded) {
                val view = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                // Both the pull-to-refresh spinner and the list loader are cleared on every
                // delivery, empty or not.
                view.isRefreshing = false
                val view2 = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list)
                view2.visibility = View.GONE

                // An empty result hands the adapter a fresh list, not newValue itself.
                if (newValue.isEmpty()) {
                    fragment.myCommentAdapter2.updateItems(arrayListOf())
                } else {
                    fragment.myCommentAdapter2.updateItems(newValue)
                }
            }
        }
    }
}
