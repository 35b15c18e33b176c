/*
 * Delegated property that passes each new comment list to MenuBroadcastFragment's
 * myCommentAdapter, but only while COMMENT is the current menu and the fragment is added. In that
 * case it also stops the refresh indicator and hides the list spinner; in any other state the
 * property keeps the value and the screen is left unchanged.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.belmerex.podfreeca.app.adapter.CommentAdapter
import com.belmerex.podfreeca.util.requireView

class CommentListObserver(initialValue: java.util.ArrayList<CommentAdapter.CommentItem>, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<java.util.ArrayList<CommentAdapter.CommentItem>>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: java.util.ArrayList<CommentAdapter.CommentItem>, newValue: java.util.ArrayList<CommentAdapter.CommentItem>) {
        // An update that arrives while another section is showing is not replayed later, because
        // switching back to COMMENT does not call this method.
        if (viewModel.currentMenu == SectionType.COMMENT) {
            if (fragment.isAdded) {
                val view = fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                view.isRefreshing = false
                val view2 = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list)
                view2.visibility = View.GONE

                if (newValue.isEmpty()) {
                    fragment.myCommentAdapter.setItems(arrayListOf())
                } else {
                    fragment.myCommentAdapter.setItems(newValue)
                }
            }
        }
    }
}
