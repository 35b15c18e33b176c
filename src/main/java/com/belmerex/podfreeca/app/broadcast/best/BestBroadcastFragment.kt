/*
 * Shows a vertical list of best broadcasts through PodListAdapter, with a bold title row added as
 * its header. onViewCreated builds the list first and then attaches the listeners, because the
 * scroll listener reads the layout manager set while building the list. The first load runs 200 ms
 * later, with isAdded passed along as the condition. The inner ViewModel keeps the loading and
 * error state, and its observed setters change views only while the fragment is added. Tapping a
 * broadcast opens BroadcastingFragment and registers a callback that opens MenuBroadcastFragment
 * for a given id.
 */
package com.belmerex.podfreeca.app.broadcast.best

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates

class BestBroadcastFragment : BaseFragment() {
    val presenter by lazy { StationListPresenter(this) }
    val viewModel by lazy { ViewModel() }
    /**
     * Because this is lazy, the adapter is built on first use in setupRecyclerView, after
     * baseActivity is available.
     */
    val adapter by lazy { PodListAdapter(baseActivity, SectionType.BROADCAST_BEST) }

    private fun setupListeners() {
        adapter.onBroadcastClick = {
            Menu_homeFragment.viewModel.showFragment(BroadcastingFragment().apply {
                arguments = Bundle().apply {
                    // BroadcastingFragment reads the station id under this exact string key, so
                    // both sides must use the same spelling.
                    putLong("BroadcastingFragment.KEY_STATION_ID", it.stationUser!!.id)
                }
            }, false)
            BroadcastingFragment.userIdListener = { id ->
                Menu_homeFragment.viewModel.showFragment(MenuBroadcastFragment.newInstance(id), false)
            }
        }
        // The cast only works because setupRecyclerView has already set a LinearLayoutManager;
        // calling this method earlier would fail.
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Only request the next page when no load is in progress
                if (viewModel.isLoadingVisible.not()) presenter.loadStations()
            }
        })
    }

    private fun setupRecyclerView() {
        // Marking the list as loading before the first request keeps the scroll listener from
        // starting a second load while the delayed first one is pending.
        viewModel.isLoadingVisible = true
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The header takes the first adapter position, above every loaded station row.
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    topPadding = dip(21)
                    bottomPadding = dip(2)
                    leftPadding = dip(21)
                    textColorResource = R.color.black
                    text = "베스트 방송"
                }.lparams(width = matchParent, height = wrapContent)
            }
        }.view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        setupRecyclerView()
        setupListeners()
        // Loading is deferred by 200 ms, and the isAdded check is passed along so a detached
        // fragment can be skipped.
        postMainDelay({ presenter.loadStations() }, 200L, { isAdded })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ViewModel {
        var page = 1

        // Shows or hides the loading indicator while the fragment is attached
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                progress_loading.setVisibleOrGone(newValue)
            }
        }

        // Shows the error group with a message for ERROR and EMPTY, hides it otherwise
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (isAdded) {
                // Delegates.observable calls this after storing the value, so errorCode already
                // holds the new status here.
                when (errorCode) {
                    ResponseStatus.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "항목이 없습니다"
                    }
                    else -> {
                        // SUCCESS and any status other than ERROR or EMPTY hide the error group.
                        group_error.visibility = View.GONE
                    }
                }
            }
        }
    }
}
