/*
 * Reacts to each broadcast list assigned to the view model by updating the fragment's list screen.
 * It acts only while the broadcast section is selected and the fragment is added; otherwise the
 * value is stored and the screen is left as it is. It stops the refresh indicator and the list
 * loader, then either fills myBroadAdapter or clears it and shows a styled empty message.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.adapter.MyBroadAdapter
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.requireView
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BroadListObserver(
    holder: Any?,
    initialValue: ArrayList<MyBroadAdapter.AdapterItem>,
    private val viewModel: MenuBroadcastFragment.ViewModel
) : ObservableProperty<ArrayList<MyBroadAdapter.AdapterItem>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ArrayList<MyBroadAdapter.AdapterItem>,
        newValue: ArrayList<MyBroadAdapter.AdapterItem>
    ) {
        if (viewModel.currentMenu == SectionType.BROAD &&
            viewModel.fragment.isAdded
        ) {
            // Both loading indicators are cleared for empty and non-empty results alike, since
            // either result ends the load.
            viewModel.fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            viewModel.fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list).visibility = View.GONE

            if (newValue.isNotEmpty()) {
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).visibility = View.GONE
                viewModel.fragment.myBroadAdapter.setItems(newValue)
            } else {
                viewModel.fragment.myBroadAdapter.setItems(arrayListOf())
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).visibility = View.VISIBLE
                // The message is built from three spans: a larger black_03 heading, a newline
                // shrunk to 0.1 size as a small gap, and a smaller sub-text line.
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).text = SpanUtils.concat(
                    SpanUtils.span(
                        "방송이 없습니다.",
                        size = 1.52f, color = R.color.black_03
                    ),
                    SpanUtils.span(
                        "\n",
                        size = .1f
                    ),
                    SpanUtils.span(
                        "\n방송을 만들고, 에피소드를 올려보세요 :)",
                        size = 1.07f, color = R.color.black_06__sub_text
                    )
                )
            }

        }
    }

}
