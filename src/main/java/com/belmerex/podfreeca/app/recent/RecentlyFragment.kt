/*
 * Shows a paged list of recently played episodes under a bold title header. onViewCreated builds
 * the list, wires scroll paging and click handlers, then asks the presenter for the first page.
 * The inner ViewModel holds the screen state, and its observable properties push each change
 * straight into the views: the loading flag toggles the progress bar, and the error code shows or
 * hides the error group with a message. Paging waits while the loading flag is true, and it starts
 * out true, so it must be cleared before further pages load.
 */
package com.belmerex.podfreeca.app.recent

import android.app.AlertDialog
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
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.model.ResponseStatus as ErrorCode
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
import kotlin.properties.Delegates
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.wrapContent

class RecentlyFragment : BaseFragment() {

    /**
     * Created on first access and given this fragment, so the presenter can reach the view model
     * and adapter.
     */
    val presenter by lazy { RecentPresenter(this) }
    val viewModel by lazy { ViewModel() }
    val adapter by lazy {
        PodListAdapter(baseActivity, SectionType.EPISODE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // The list must be set up before the listeners, because the scroll listener reads the
        // RecyclerView's layout manager and casts it to LinearLayoutManager.
        setupRecyclerView()
        setupListeners()
        // isLoadingVisible is already true here, so the scroll listener will not start a second
        // load while this one runs.
        presenter.load()
    }

    private fun setupListeners() {
        // Loads the next page when scrolled to the end, unless a load is already running
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
            object : LoadMoreScrollListener(
                (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager)
            ) {
                override fun onLoadMore(page: Int, totalItemCount: Int, view: RecyclerView) {
                    // The page and item count arguments are not used; each call simply asks the
                    // presenter to load again.
                    if (viewModel.isLoadingVisible) return
                    presenter.load()
                }
            }
        )
        adapter.onEpisodeClick = onEpisodeClick@{ item ->
            if (item.episodeStation?.deleted == true) {
                AlertDialog.Builder(context).setMessage("삭제된 에피소드입니다.").setPositiveButton("확인", null).show()
                return@onEpisodeClick
            }
            if (item.episodeStation?.station?.active == false) {
                AlertDialog.Builder(context).setMessage("비활성화된 방송입니다.").setPositiveButton("확인", null).show()
                return@onEpisodeClick
            }
            // A valid episode opens the player.
            PlayerActivity.start(baseActivity, item.episodeStation!!)
        }

        // Same checks as the episode click, but a valid item opens the episode detail screen
        // instead of the player.
        adapter.onBroadcastClick = onBroadcastClick@{ item ->
            if (item.episodeStation?.deleted == true) {
                AlertDialog.Builder(context).setMessage("삭제된 에피소드입니다.").setPositiveButton("확인", null).show()
                return@onBroadcastClick
            }
            if (item.episodeStation?.station?.active == false) {
                AlertDialog.Builder(context).setMessage("비활성화된 방송입니다.").setPositiveButton("확인", null).show()
                return@onBroadcastClick
            }
            EpisodeDetailActivity.start(baseActivity, item.episodeStation!!)
        }
    }

    private fun setupRecyclerView() {
        // Observable delegates fire on every assignment, even when the value is unchanged, so this
        // shows the progress bar before the first load begins.
        viewModel.isLoadingVisible = true
        val layoutManager = LinearLayoutManager(
            baseActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // List header with the section title
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    bottomPadding = dip(2)
                    topPadding = dip(21)
                    textColorResource = R.color.black
                    text = "최근 재생한 에피소드"
                }.lparams(matchParent, wrapContent)
            }
        }.view)
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Inner so its observers can call isAdded and requireView on the fragment.
     */
    inner class ViewModel {

        /**
         * Starts at 1 and is not read in this file.
         */
        var pageNumber: Int = 1

        /**
         * The isAdded guard skips view updates once the fragment is detached, where requireView
         * would throw.
         */
        var isLoadingVisible by Delegates.observable(true) { _, _, isVisible ->
            if (isAdded) requireView().findViewById<ProgressBar>(R.id.progress_loading).setVisibleOrGone(isVisible)
        }

        /**
         * Starts as SUCCESS, so the error group stays as laid out until a code is assigned;
         * SUCCESS and any other unlisted code hide the group.
         */
        var errorCode by Delegates.observable(ErrorCode.SUCCESS) { _, _, errorCode ->
            if (isAdded) {
                when (errorCode) {
                    ErrorCode.ERROR -> {
                        requireView().findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.textView_error_1).text = "에러가 발생했습니다"
                    }
                    ErrorCode.EMPTY -> {
                        requireView().findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                        // The empty message joins three spans: a main line, a near-zero-scale
                        // newline acting as a small gap, and a smaller hint line.
                        requireView().findViewById<TextView>(R.id.textView_error_1).text = SpanUtils.concat(
                            SpanUtils.span("재생한 내용이 없습니다.", 1.52f, R.color.black_03),
                            SpanUtils.span("\n", 0.1f),
                            SpanUtils.span("\n예시팟의 추천 에피소드를 먼저 들어보세요.", 1.07f, R.color.black_06__sub_text)
                        )
                    }
                    else -> requireView().findViewById<Group>(R.id.group_error).visibility = View.GONE
                }
            }
        }
    }
}
