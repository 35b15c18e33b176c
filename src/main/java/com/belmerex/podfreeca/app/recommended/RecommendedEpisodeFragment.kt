/*
 * Shows a vertical list of recommended episodes under a bold header row and loads its data through
 * StationPresenter. Once the view exists, the first load is posted after 200 ms, with { isAdded }
 * passed alongside it. Later loads come from the scroll listener, but only while loadingVisible is
 * false. ViewModel's observable properties turn presenter results into UI changes: loadingVisible
 * shows or hides the progress view, and errorCode drives the error group. Episode clicks open the
 * player, and broadcast clicks open episode details.
 */
package com.belmerex.podfreeca.app.recommended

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
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates

class RecommendedEpisodeFragment : BaseFragment() {

    val presenter by lazy { StationPresenter(this) }
    val viewModel by lazy { ViewModel() }
    /**
     * The adapter starts with an empty list, so the header view can be added and the list can
     * scroll before any data arrives.
     */
    val adapter by lazy { PodListAdapter(baseActivity, SectionType.EPISODE).apply { setItems(ArrayList()) } }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        initRecyclerView()
        setupListeners()
        postMainDelay({
            presenter.loadStations()
        }, 200, { isAdded })
    }

    private fun initRecyclerView() {
        // This is set before any load starts, so onLoadMore skips requests until a loading result
        // sets it back to false.
        viewModel.loadingVisible = true
        val layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    padding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(21)
                    textColorResource = R.color.black
                    text = "추천 에피소드"
                }.lparams(width = matchParent, height = wrapContent)
            }
        }.view)
    }

    private fun setupListeners() {
        // The cast only holds because initRecyclerView installs a LinearLayoutManager first, so
        // this must run after that call.
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // loadingVisible also acts as the in-flight flag, which stops overlapping loads
                // while scrolling.
                if (!viewModel.loadingVisible) {
                    presenter.loadStations()
                }
            }
        })

        // The !! throws if the clicked item has no episodeStation.
        adapter.onEpisodeClick = {
            PlayerActivity.start(baseActivity, it.episodeStation!!)
        }

        adapter.onBroadcastClick = {
            EpisodeDetailActivity.start(baseActivity, it.episodeStation!!)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ViewModel {
        /**
         * Starts at 1 and is never changed in this class.
         */
        var page = 1
        /**
         * The observer runs on every assignment, even when the value does not change. It is
         * skipped while the fragment is detached, because the synthetic view lookups need the
         * fragment's view.
         */
        var loadingVisible by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                progress_loading.setVisibleOrGone(newValue)
            }
        }
        /**
         * ERROR and EMPTY both show the error group, each with its own message. Any other code,
         * including SUCCESS, hides the group.
         */
        var errorCode: ErrorCode by Delegates.observable(ErrorCode.SUCCESS) { _, _, _ ->
            if (isAdded) {
                when (errorCode) {
                    ErrorCode.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ErrorCode.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "항목이 없습니다"
                    }
                    else -> {
                        group_error.visibility = View.GONE
                    }
                }
            }
        }
    }

}
