package com.belmerex.podfreeca.app.menubroadcast

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.util.spannableOf
import com.belmerex.podfreeca.util.toSpannable
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Binds the broadcast list to the fragment's views each time a new list is assigned.
 */
class BroadListObserver(
    holder: Any?,
    initialValue: ArrayList<Station_Category_User?>,
    private val viewModel: Menu_broadcastFragmentNew.ViewModel
) : ObservableProperty<ArrayList<Station_Category_User?>>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: ArrayList<Station_Category_User?>,
        newValue: ArrayList<Station_Category_User?>
    ) {
        // The new list is stored even when this guard fails; only the views are left untouched
        // until a later assignment.
        if (viewModel.currentMenu == SectionType.BROAD &&
            viewModel.fragment.isAdded
        ) {
            // Both the refresh and loading indicators stop for empty and non-empty results alike.
            viewModel.fragment.requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
            viewModel.fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list).visibility = View.GONE

            if (newValue.isNotEmpty()) {
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).visibility = View.GONE
                viewModel.fragment.myBroadAdapter2.setItems(newValue)
            } else {
                // An empty result clears the adapter and shows the empty-state text instead.
                viewModel.fragment.myBroadAdapter2.setItems(arrayListOf())
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).visibility = View.VISIBLE
                // The short newline at ratio .1 sits between the two message lines.
                viewModel.fragment.requireView().findViewById<TextView>(ViewIds.textView_empty).text = spannableOf(
                    toSpannable(
                        "방송이 없습니다.",
                        span_dimen_ratio = 1.52f, span_color = R.color.black_03
                    ),
                    toSpannable(
                        "\n",
                        span_dimen_ratio = .1f
                    ),
                    toSpannable(
                        "\n방송을 만들고, 에피소드를 올려보세요 :)",
                        span_dimen_ratio = 1.07f, span_color = R.color.black_06__sub_text
                    )
                )
            }

        }
    }

}
