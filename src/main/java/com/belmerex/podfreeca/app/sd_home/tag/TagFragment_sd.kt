/*
 * Shows a vertical, scrollable list of episodes for one tag, with a bold "#title" header above it
 * and views for loading and error states. The tag travels in the argument bundle from newInstance
 * to initViews. The inner ViewModel holds screen state, and setting its observable properties
 * updates the loading and error views directly. onViewCreated builds the list and header first,
 * then wires the scroll and click listeners, then schedules the first presenter load.
 */
package com.belmerex.podfreeca.app.sd_home.tag

import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.belmerex.podfreeca.app.discover.tag.StationListPresenter
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.component.server.response.Tag
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlin.properties.Delegates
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

class TagFragment_sd : BaseFragment() {


    /**
     * Built lazily and given this fragment; both the first load and scroll-triggered loads go
     * through loadStations.
     */
    val presenter by lazy { StationListPresenter(this@TagFragment_sd) }
    val viewModel: ViewModel by lazy { ViewModel() }
    /**
     * Being lazy, the adapter is created on first use in initViews, after baseActivity is
     * available, and is configured for the episode section type.
     */
    val adapter by lazy { PodListAdapter(baseActivity, SectionType.EPISODE) }

    companion object {
        /**
         * Stores the tag under "KEY_TAG"; initViews reads the same key back, so the two must stay
         * in step.
         */
        fun newInstance(tag: Tag): TagFragment_sd {
            val tagFragment = TagFragment_sd()
            tagFragment.arguments = Bundle().also {
                it.putSerializable("KEY_TAG", tag)
            }

            return tagFragment
        }
    }

    /**
     * An inner class, so its observers can reach the fragment's isAdded and view; they change the
     * UI only while the fragment is added.
     */
    inner class ViewModel {
        var tag: Tag? = null
        var loadingState = 1
        /**
         * Delegates.observable runs its callback on every assignment, even when the value does not
         * change, so assigning true again still shows the progress bar.
         */
        var isLoadingVisible by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                view!!.findViewById<ProgressBar>(ViewIds.progress_loading).setVisibleOrGone(newValue)
            }
        }

        /**
         * The callback ignores its arguments and reads errorCode, which already holds the new
         * value when observable calls back.
         */
        var errorCode: ErrorCode by Delegates.observable(ErrorCode.SUCCESS) { _, _, _ ->
            if (isAdded) {
                // ERROR and EMPTY show the error group with their own message; any other code,
                // including SUCCESS, hides it.
                when (errorCode) {
                    ErrorCode.ERROR -> {
                        view!!.findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(ViewIds.textView_error_1).text = "에러가 발생했습니다"
                    }
                    ErrorCode.EMPTY -> {
                        view!!.findViewById<Group>(ViewIds.group_error).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(ViewIds.textView_error_1).text = "업데이트 된 에피소드가 없습니다"

                    }
                    else -> {
                        view!!.findViewById<Group>(ViewIds.group_error).visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setupListeners() {
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
        // This cast needs the LinearLayoutManager that initViews installs, so initViews must run
        // before this method.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Scroll-triggered loads are skipped while isLoadingVisible is true, so scrolling
                // does not start another load then.
                if (!viewModel.isLoadingVisible) {
                    presenter.loadStations()
                }
            }
        })
        adapter.onEpisodeClick = { it ->
            PlayerActivity.start(baseActivity, it.episodeStation!!)
        }

        adapter.onBroadcastClick = { it ->
            EpisodeDetailActivity.start(baseActivity, it.episodeStation!!)
        }
    }

    private fun initViews() {
        viewModel.isLoadingVisible = true
        // The safe cast gives null when the argument is missing or not a Tag.
        viewModel.tag = arguments?.getSerializable("KEY_TAG") as? Tag
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        // Header showing the tag title
        adapter.addHeaderView(UI {
            // For a tag titled "music", the header reads "#music".
            val tagTitle = "#${viewModel.tag?.title}"

            frameLayout {
                textView() {
                    textSize = 23f
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    rightPadding = dip(21)
                    textColorResource = R.color.black
                    text = tagTitle
                }.lparams(matchParent, wrapContent)
            }

        }.view)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        initViews()
        setupListeners()
        // The first load is posted through postMainDelay with 200 and an isAdded check, instead of
        // being called directly.
        postMainDelay({
            presenter.loadStations()
        }, 200, { isAdded })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
