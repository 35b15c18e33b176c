/*
 * Shows search results for one keyword in a list, with a header naming the keyword and title, and
 * asks the presenter to load results on start and whenever the list is scrolled to its end.
 * onViewCreated copies both arguments from newInstance into the view model, builds the list and
 * header, wires the click handlers, then starts the first load. The inner view model's two
 * observed properties drive the progress view and the error group, so they must only be set while
 * the view exists. Item clicks either push a fragment onto SearchActivity or start another
 * activity.
 */
package com.belmerex.podfreeca.app.search

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.SpanUtils.concat as joinSpans
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import com.belmerex.podfreeca.util.SpanUtils.span
import app.BaseFragment
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates
import com.belmerex.podfreeca.app.search.SearchPresenter as SearchDetailPresenter

/**
 * Writes the companion's userIdListener, a single slot shared by every BroadcastingFragment, so
 * each call replaces the previous listener.
 */
private fun BroadcastingFragment.Companion.setOnUserIdSelected(listener: (Long) -> Unit) { userIdListener = listener }

class SearchDetailFragment : BaseFragment() {
    val presenter by lazy { SearchDetailPresenter(this) }
    val viewModel by lazy { SearchDetailViewModel() }
    /**
     * requireActivity throws if the fragment is not attached, so the first access must come after
     * attachment; setupRecyclerView in onViewCreated is that first access.
     */
    val adapter by lazy { SearchAdapter(requireActivity()) }

    companion object {
        /**
         * title is nullable here, but onViewCreated applies !! to it, so passing null makes the
         * fragment throw when its view is created.
         */
        fun newInstance(keyword: String, title: String?): SearchDetailFragment {
            return SearchDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_SEARCH_KEYWORD", keyword)
                    putString("KEY_SEARCH_TITLE", title)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments must be present and non-null or this throws. They must also be set before
        // setupRecyclerView, because the header text is built from them at that point.
        viewModel.keyword = arguments?.getString("KEY_SEARCH_KEYWORD")!!
        viewModel.title = arguments?.getString("KEY_SEARCH_TITLE")!!

        setupRecyclerView()
        setupListeners()
        presenter.loadByType()
    }

    private fun setupListeners() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Loads the next page when the list is scrolled to its end, unless a load is already running
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // setupRecyclerView sets this flag to true before the first load, so more loads
                // happen only after it is set back to false.
                if (!viewModel.isLoadingVisible) {
                    presenter.loadByType()
                }
            }
        })

        // Shows a BroadcastingFragment for the station user's id, then replaces the shared user id
        // listener so a chosen user id opens MenuBroadcastFragment. The listener is registered
        // again on every click, and stationUser must be non-null.
        adapter.setOnBroadcastClick { stationItem ->
            (activity as? SearchActivity)?.let {
                val broadcastFragment = BroadcastingFragment().apply {
                    arguments = Bundle().apply { putLong("BroadcastingFragment.KEY_STATION_ID", stationItem.stationUser!!.id) }
                }
                it.showFragment(broadcastFragment, false)
            }

            BroadcastingFragment.setOnUserIdSelected { userid ->
                (activity as? SearchActivity)?.let {
                    val menuBroadcastFragment = MenuBroadcastFragment.newInstance(userid)
                    it.showFragment(menuBroadcastFragment, false)
                }
            }
        }
        // Both !! operators throw if the fragment has no context or the item has no
        // episodeStation.
        adapter.setOnEpisodeClick { EpisodeDetailActivity.start(context!!, it.episodeStation!!) }
        adapter.setOnEpisodeCardClick { PlayerActivity.start(context!!, it.episodeStation!!) }
        // paper must be non-null; outside SearchActivity the safe cast makes this a no-op.
        adapter.setOnPaperClick { (activity as? SearchActivity)?.showFragment(PaperDetailFragment.FACTORY.newInstance(it.paper!!.id), false) }
        // The station title is URL encoded; the other values are concatenated as they are. A null
        // live_station puts the text "null" into bj_id.
        adapter.setOnLiveClick { item ->
            val url = "http://www.podcast-site.example/live_broadcast?broad_no=" +
                    item.liveBroadcast!!.broad_no + "&bj_id=" +
                    item.liveBroadcast!!.live_station?.user_id + "&station_title=" +
                    Uri.encode(item.liveBroadcast!!.station_name)
            WebViewActivity.openLiveBroadcast(activity, url)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Header showing the searched keyword and title above the results
        adapter.addHeaderView(UI {
            constraintLayout {
                textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    rightPadding = dip(12)
                    textColorResource = R.color.black

                    // For keyword abc and title X, this gives "abc" 관련 X, with the keyword in
                    // literal double quotes.
                    text = "\"" + viewModel.keyword + "\" 관련 " + viewModel.title

                    setHeaderView(this)
                }.lparams(width = matchParent, height = wrapContent)
            }
        }.view)

        // Besides showing progress_loading, this stops the scroll listener from starting a second
        // load while the first is pending.
        viewModel.isLoadingVisible = true
    }

    fun setHeaderView(textView: TextView) {

    }

    /**
     * Inner, so its observers can reach the fragment's views. page starts at 1 and is not changed
     * in this file.
     */
    inner class SearchDetailViewModel {
        var page = 1
        var keyword = ""
        var title = ""
        /**
         * The observer runs on every assignment, even one that repeats the current value. The
         * initial true does not run it, so the progress view starts out as the layout sets it.
         */
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, value ->
            progress_loading.setVisibleOrGone(value)
        }

        /**
         * Only assignments run the observer; any status other than ERROR or EMPTY hides the error
         * group.
         */
        var errorCode: ErrorCode by Delegates.observable(ErrorCode.SUCCESS) { _, _, status ->
            when (status) {
                ErrorCode.ERROR -> {
                    group_error.visibility = View.VISIBLE
                    textView_error_1.text = "에러가 발생했습니다"
                }
                ErrorCode.EMPTY -> {
                    group_error.visibility = View.VISIBLE
                    // Joins three spans: the first message, a lone newline span given 0.1f, and a
                    // second message that starts with its own newline. The result is two lines of
                    // text with a short line between them.
                    textView_error_1.text = joinSpans(span("검색 결과가 없습니다.", 1.52f, R.color.black_03),
                            span("\n", 0.1f), span("\n다른 검색어로 다시 검색해보세요.", 1.07f,
                                    R.color.black_06__sub_text))
                }
                else -> group_error.visibility = View.GONE
            }
        }
    }
}
