/*
 * Shows two two-column grids, one for entries that are live and one for entries that are not, and
 * loads them through LivePresenter shortly after the view is created. The presenter is expected to
 * fill both adapters with setLiveItems and setNoLiveItems and then call updateListHeights, which
 * sizes each list to fit its rows and refreshes the adapters. The inner view model's observable
 * properties push loading and error state straight into the views. Clicking a user opens
 * MenuBroadcastFragment through Menu_homeFragment, and clicking a broadcast opens it in
 * WebViewActivity.
 */
package com.belmerex.podfreeca.app.livebroadcast

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.BaseFragment
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.dip
import kotlin.properties.Delegates

class LiveBroadcastFragment : BaseFragment() {

    /**
     * Created lazily with this fragment, so the first access is the delayed load scheduled in
     * onViewCreated.
     */
    val presenter by lazy {
        LivePresenter(this)
    }

    val viewModel by lazy {
        LiveBroadcastViewModel()
    }

    /**
     * Both adapters start with an empty list; the setters below only append, and nothing is shown
     * until updateListHeights calls refresh.
     */
    val liveAdapter by lazy {
        LiveDetailAdapter(baseActivity).apply {
            setItems(arrayListOf())
        }
    }

    val noLiveAdapter by lazy {
        LiveDetailAdapter(baseActivity).apply {
            setItems(arrayListOf())
        }
    }

    /**
     * Inner so the observers can check isAdded and reach the fragment's view; each observer runs
     * on every assignment, even when the value is unchanged.
     */
    inner class LiveBroadcastViewModel {
        /**
         * The initial true is not applied to the progress bar until the property is assigned,
         * which setupRecyclerViews does.
         */
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                requireView().findViewById<ProgressBar>(ViewIds.progress_loading).setVisibleOrGone(newValue)
            }
        }

        var errorCode: ErrorCode by Delegates.observable(ErrorCode.SUCCESS) { _, _, newValue ->
            if (isAdded) {
                // ERROR and EMPTY both show the error group and differ only in the message text;
                // any other status hides the group.
                when (newValue) {
                    ErrorCode.ERROR -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(ViewIds.textView_error_1).text =
                            "에러가 발생했습니다"
                    }
                    ErrorCode.EMPTY -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(ViewIds.textView_error_1).text =
                            "항목이 없습니다"
                    }
                    else -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.GONE

                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        noLiveAdapter.userClickListener = {
            Menu_homeFragment.viewModel.showFragment(
                MenuBroadcastFragment.newInstance(it),
                false
            )
        }

        liveAdapter.userClickListener = {
            Menu_homeFragment.viewModel.showFragment(
                MenuBroadcastFragment.newInstance(it),
                false
            )
        }

        // Before opening the page, this resets MainActivity's timer and sets its isStop flag; the
        // cast requires the fragment to be hosted in MainActivity. Only the station name is
        // URI-encoded.
        liveAdapter.broadClickListener = {
            (baseActivity as MainActivity).timerServiceHelper.resetTimer()
            MainActivity.viewModel.isStop = true
            WebViewActivity.start(
                activity,
                "http://www.podcast-site.example/live_broadcast?broad_no=${it.broad_no}&bj_id=${it.live_station?.user_id}&station_title=${Uri.encode(it.station_name)}"
            )
        }
    }

    private fun setupRecyclerViews() {

        viewModel.isLoadingVisible = true

        // The span count of 2 must match the divide-by-2 row count used in updateListHeights.
        val liveManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView_live).apply {
            layoutManager = liveManager
            adapter = liveAdapter
        }


        val noLiveAdapterManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView_noLive).apply {
            layoutManager = noLiveAdapterManager
            adapter = noLiveAdapter
        }

    }

    /**
     * Appends to what is already there and sends no change notification; the items appear after
     * updateListHeights refreshes the adapter.
     */
    fun setLiveItems(datas: ArrayList<LiveDetailAdapter.Data>) {

        liveAdapter.items.addAll(datas)

    }

    fun setNoLiveItems(datas: ArrayList<LiveDetailAdapter.Data>) {

        noLiveAdapter.items.addAll(datas)

    }


    /**
     * Does nothing once the fragment is detached. Otherwise it hides the live list and divider
     * when there are no live items, then sets both lists to an explicit pixel height, so they do
     * not need to scroll on their own.
     */
    fun updateListHeights() {

        if (!isAdded) return

        if (liveAdapter.items.isEmpty()) {
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView_live).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.view_divider).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView_live).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.view_divider).visibility = View.VISIBLE
        }


        // Two-column grids: each row is as tall as one column is wide, plus a fixed extra
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView_live).apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            val longItemSize = (liveAdapter.items.size / 2)
            val shortItemSize = liveAdapter.items.size % 2
            // Row count is the item count rounded up to whole rows: 5 items give 5/2 = 2 plus 5%2
            // = 1, so 3 rows.
            val size = longItemSize + shortItemSize
            val width = ScreenUtils.getScreenWidth()
            // Integer math in pixels. With a width of 1080 and dip(48) = 144 (density 3), each row
            // is (1080 - 144) / 2 = 468, so 3 rows give 1404 + 144 = 1548.
            val height = (width - requireActivity().dip(48)) / 2 * size + requireActivity().dip(48)
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView_noLive).apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            val longItemSize = (noLiveAdapter.items.size / 2)
            val shortItemSize = noLiveAdapter.items.size % 2
            val size = longItemSize + shortItemSize
            val width = ScreenUtils.getScreenWidth()
            // Same row math as the live list, but the fixed extra is dip(168) instead of dip(48).
            val height = (width - requireActivity().dip(48)) / 2 * size + requireActivity().dip(168)
            layoutParams.height = height
            this.layoutParams = layoutParams
        }

        // Refreshing after the heights are set displays the items that were appended by the
        // setters.
        liveAdapter.refresh()
        noLiveAdapter.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_live_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, noStatusBar = true)

        setupRecyclerViews()

        bindClickListeners()

        // The load runs after 200 ms and only if the fragment is still added at that point.
        postMainDelay({ presenter.loadLive() }, 200L, { isAdded })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
