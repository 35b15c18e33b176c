/*
 * Shows the user's subscribed broadcasts in a scrolling list with a bold header row, a loading
 * spinner and an error or empty message, with SubscriptionPresenter doing the loading.
 * onViewCreated wires the list, attaches a scroll listener that asks for more, then requests the
 * first load. The inner ViewModel's observable properties update the spinner and error views each
 * time they are assigned. Tapping a broadcast pushes a BroadcastingFragment for its station and
 * registers a callback that later pushes a MenuBroadcastFragment for a track id.
 */
package com.belmerex.podfreeca.app.subscription

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates

class SubscriptionFragment : BaseFragment() {

    /**
     * Created on first access and given this fragment, so the presenter can assign viewModel state
     * back.
     */
    val presenter by lazy {
        SubscriptionPresenter(this@SubscriptionFragment)
    }

    val viewModel by lazy {
        ViewModel()
    }

    private fun setupRecyclerView() {
        // Shows the spinner before the first request; while this stays true the scroll listener
        // skips further loads.
        viewModel.isLoadingVisible = true

        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        with(recyclerView) {
            layoutManager = linearLayoutManager
            // Qualified because inside with(recyclerView) a bare adapter would mean the
            // RecyclerView's own property rather than the fragment's lazy adapter.
            adapter = this@SubscriptionFragment.adapter
        }
        // The header is built with Anko's layout DSL and handed to the adapter as its header view.
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    rightPadding = dip(21)
                    textColorResource = R.color.black
                    text = "즐겨듣는 방송"
                }.lparams(width = matchParent, height = wrapContent)
            }
        }.view)
    }

    private fun setupLoadMore() {
        // Bound as a function reference on a fragment-free object, so the adapter's click callback
        // holds no reference to this fragment.
        adapter.onBroadcastClick = StationClickHandler::openStation

        recyclerView.run {
            // The cast relies on setupRecyclerView having already set a LinearLayoutManager, which
            // is why onViewCreated calls it first.
            addOnScrollListener(object : LoadMoreScrollListener(this.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // Ignores scroll-triggered loads while one is in progress; page and
                    // totalItemsCount are unused, so the presenter decides what to fetch next.
                    if (viewModel.isLoadingVisible) {
                        return
                    }
                    presenter.loadSubscriptions()
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view, savedInstanceState, true)

        // Order matters: the list needs its adapter and layout manager before setupLoadMore casts
        // the manager and the first load fills it.
        setupRecyclerView()
        setupLoadMore()
        presenter.loadSubscriptions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Built lazily on first use in setupRecyclerView, by which point baseActivity is expected to
     * be available.
     */
    val adapter by lazy {
        PodListAdapter(baseActivity, SectionType.BROADCAST)
    }

    inner class ViewModel {

        /**
         * The isAdded check skips touching views when the fragment is detached.
         */
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, going ->
            if (isAdded) {
                progress_loading.setVisibleOrGone(going)
            }
        }

        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { prop, old, e ->
            if (isAdded) {
                // ERROR and EMPTY both reveal the error group with different text; SUCCESS or any
                // other status hides it.
                when (e) {
                    ResponseStatus.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = SpanUtils.concat(
                                SpanUtils.span("즐겨듣는 방송이 없습니다.", size = 1.52f, color = R.color.black_03),
                                SpanUtils.span("\n", size = .1f),
                                SpanUtils.span("\n자주 듣는 방송은 즐겨찾기 해놓고 업데이트 내용을 쉽게 확인해보세요.", size = 1.07f, color = R.color.black_06__sub_text))
                    }
                    else -> {
                        group_error.visibility = View.GONE
                    }
                }
            }
        }

        var pageIndex: Int = 1
    }

    private object StationClickHandler {
        fun openStation(item: PodListAdapter.ItemData) {
            val navigationController = ChannelPresenter.companion.viewModel
            val targetFragment = BroadcastingFragment()
            val bundle = Bundle().apply {
                // The !! throws if the clicked item has no stationUser.
                putLong("BroadcastingFragment.KEY_STATION_ID", item.stationUser!!.id)
            }
            targetFragment.arguments = bundle
            navigationController.pushFragment(targetFragment, false)

            // Replaces the listener on BroadcastingFragment on every click, so only the latest
            // registration is kept.
            BroadcastingFragment.userIdListener = PlayTrackAction::playTrack
        }

    }

    private object PlayTrackAction {
        fun playTrack(trackId: Long) {
            val navigationController = ChannelPresenter.companion.viewModel
            // Opens the detail fragment for the given track id.
            navigationController.pushFragment(MenuBroadcastFragment.newInstance(trackId), false)
        }
    }
}
