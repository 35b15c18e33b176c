/*
 * Shows a vertical list of new episodes under a bold title header, with a loading spinner and an
 * error or empty message. The fragment owns a presenter created with itself, a list adapter and an
 * inner ViewModel whose observable properties write their state straight into views. onViewCreated
 * sets up the list, then the listeners, then schedules the first load. Scrolling asks for more
 * only while the loading flag is false, and item clicks open the player or the detail screen.
 */
package com.belmerex.podfreeca.app.newepisode

import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.BaseFragment
import app.resource.ViewIds
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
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

class NewEpisodeFragment : BaseFragment() {
    /**
     * Lazy, so the presenter is created on first access, which here is the delayed first load or a
     * scroll load.
     */
    val presenter by lazy { EpisodePresenter(this) }
    val viewModel by lazy { ViewModel() }
    val adapter by lazy {
        PodListAdapter(
            baseActivity,
            SectionType.EPISODE,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // initRecyclerView must run first: the scroll listener casts the layoutManager set there
        // to LinearLayoutManager, and that cast fails if no layout manager has been set yet.
        initRecyclerView()
        initListeners()
        // Loads the first page after a short delay, only while still attached
        postMainDelay({ presenter.loadEpisodes() }, 200L, { isAdded })
    }


    private fun initRecyclerView() {
        // Setting the flag true before the delayed first request stops onLoadMore from starting a
        // second load while the first is still pending.
        viewModel.isLoadingVisible = true
        val layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Title header above the episode list
        adapter.addHeaderView(UI {
            frameLayout {
                textView("신규 에피소드") {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    topPadding = dip(21)
                    bottomPadding = dip(2)
                    leftPadding = dip(21)
                    textColorResource = R.color.black
                }.lparams(matchParent, wrapContent)
            }
        }.view)
    }

    private fun initListeners() {
        // The listener gets the same layout manager set in initRecyclerView. isLoadingVisible
        // doubles as an in-flight guard, so scroll loads resume only after the flag is set back to
        // false.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).addOnScrollListener(object : LoadMoreScrollListener((requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as LinearLayoutManager)) {
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
                if (!viewModel.isLoadingVisible) {
                    presenter.loadEpisodes()
                }
            }
        })

        // An episode click opens the player and a broadcast click opens the detail screen, both
        // passing the item's episodeStation; the !! throws if it is null.
        adapter.onEpisodeClick = {
            val link = it.episodeStation!!
            PlayerActivity.start(baseActivity, link)
        }
        adapter.onBroadcastClick = {
            val link = it.episodeStation!!
            EpisodeDetailActivity.start(baseActivity, link)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ViewModel {
        /**
         * Starts true to match initRecyclerView. Each assignment shows or hides progress_loading,
         * but only while the fragment is added, so views are not looked up after it is detached.
         */
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                requireView().findViewById<ProgressBar>(ViewIds.progress_loading).setVisibleOrGone(newValue)
            }
        }

        /**
         * The handler re-reads errorCode instead of using its parameter; the property already
         * holds the new value when the observer runs. ERROR and EMPTY show the error group with
         * their own message, and any other status, such as SUCCESS, hides it.
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (isAdded) {
                when (errorCode) {
                    ResponseStatus.ERROR -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.textView_error_1).text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.textView_error_1).text = "업데이트 된 에피소드가 없습니다"
                    }
                    else -> {
                        requireView().findViewById<Group>(ViewIds.group_error).visibility = View.GONE
                    }
                }
            }
        }
        /**
         * Starts at 1; nothing in this fragment changes it.
         */
        var page: Int = 1
    }
}
