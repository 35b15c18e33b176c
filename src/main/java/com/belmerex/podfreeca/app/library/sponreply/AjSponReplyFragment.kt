/*
 * Shows a list of AJ replies in a fragment, with a bold title header row and paging as the user
 * scrolls. A lazily created presenter is asked for history on view creation and again on each
 * load-more. The inner ViewModel turns loading and error state into progress-bar and error-group
 * visibility on the inflated layout. onViewCreated has to wire the RecyclerView, then its
 * listeners, then request data. Card clicks are routed to the player, a broadcasting screen or an
 * info dialog, based on the spon type, the episode's deleted flag and the station's active flag.
 */
package com.belmerex.podfreeca.app.library.sponreply

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.app.Fragment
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
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.sponreply.adapter.SponReplyAdapter
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.SpanUtils.concat
import com.belmerex.podfreeca.util.SpanUtils.span
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
import kotlin.properties.Delegates
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.`$$Anko$Factories$Sdk27View`
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.`$$Anko$Factories$ConstraintLayoutViewGroup`
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

/**
 * AJ 리플 화면
 */
class AjSponReplyFragment : BaseFragment() {
    /**
     * Each of these three is built on first access, which happens from onViewCreated and its
     * helpers; the presenter is handed this fragment.
     */
    val presenter by lazy { HistoryPlayerPresenter(this) }
    val viewModel by lazy { ViewModel() }
    val adapter by lazy { SponReplyAdapter(baseActivity) }

    /**
     * Inflates the shared detail layout; every later lookup of recyclerView, progress_loading,
     * group_error and textView_error_1 searches this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: setupItemListeners casts the layout manager that setupRecyclerView
        // assigns, and the first loadHistory call only comes once the listeners exist.
        initView(view, savedInstanceState, true)

        setupRecyclerView()
        setupItemListeners()

        presenter.loadHistory()
    }

    override fun onDestroyView() {
        // Notifies the presenter before super tears the view down.
        presenter.onPlaybackCompleted()

        super.onDestroyView()
    }

    //region RecyclerView 설정

    private fun setupRecyclerView() {
        // Shows the progress bar at once; while this stays true, onLoadMore also refuses to
        // request another page.
        viewModel.loadingVisible = true

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
            this.layoutManager = layoutManager
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        //상단 타이틀뷰
        adapter.addHeaderView(UI {
            val ui: AnkoContext<Fragment> = this
            val layout = `$$Anko$Factories$ConstraintLayoutViewGroup`.CONSTRAINT_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
            val title = `$$Anko$Factories$Sdk27View`.TEXT_VIEW.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(layout), 0))
            title.id = nextViewId()
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F)
            title.typeface = Typeface.DEFAULT_BOLD
            title.leftPadding = title.context.dip(21)
            title.bottomPadding = title.context.dip(2)
            title.topPadding = title.context.dip(12)
            title.textColorResource = R.color.black
            title.text = "AJ리플"
            AnkoInternals.addView(layout, title)
            title.layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
            AnkoInternals.addView(ui, layout)
        }.view)
    }

    inner class ViewModel {
        var loadingState = 1
            set(value) {
                field = value
            }

        /**
         * The observer runs on every assignment, even when the value is unchanged, and only
         * touches the progress bar while the fragment is added.
         */
        var loadingVisible by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) {
                view!!.findViewById<ProgressBar>(R.id.progress_loading).setVisibleOrGone(newValue)
            }
        }

        /**
         * Any value other than ERROR or EMPTY, SUCCESS included, hides the error group; EMPTY
         * shows two styled sentences separated by a very small spacer line.
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (isAdded) {
                when (errorCode) {
                    ResponseStatus.ERROR -> {
                        view!!.findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.textView_error_1).text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        view!!.findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.textView_error_1).text = concat(
                                span("아직 AJ 리플이 없습니다.", 1.52F, R.color.black_03),
                                span("\n", 0.1F),
                                span("\n좋아하는 AJ를 후원하고 AJ의 목소리가 담긴 감사 인사를 받아보세요.", 1.07F, R.color.black_06__sub_text)
                        )
                    }
                    else -> {
                        view!!.findViewById<Group>(R.id.group_error).visibility = View.GONE
                    }
                }
            }
        }
    }

    //endregion


    //region 리스트,아이템 클릭 Listener (RecyclerView)

    private fun setupItemListeners() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : LoadMoreScrollListener(view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager) {
            override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
                // Skips the page while a load is still marked in progress, so fast scrolling
                // cannot start overlapping loadHistory calls.
                if (viewModel.loadingVisible) return
                presenter.loadHistory()
            }
        })

        // Branches are tried top to bottom: a detached fragment does nothing, a playable comment
        // opens the player, any other comment goes to itemClickListener, an active station opens
        // its broadcasting screen, and everything else goes to itemClickListener.
        adapter.cardClickListener = {
            if (!isAdded) {
            } else if (it.sponData.sponable_type == "comment" && it.sponData.sponable?.episode?.deleted == false && it.sponData.station?.active == true) {
                // The condition above can only pass with a non-null episode, because deleted ==
                // false is false when the episode is null.
                PlayerActivity.start(baseActivity, it.sponData.sponable?.episode ?: throw NullPointerException())
            } else if (it.sponData.sponable_type == "comment") {
                // This catches comments whose episode is deleted, missing, or whose station is not
                // active. For example, deleted == true makes itemClickListener show the
                // deleted-episode dialog.
                adapter.itemClickListener?.invoke(it)
            } else if (it.sponData.station?.active == true) {
                val fragment = BroadcastingFragment().apply {
                    arguments = Bundle().apply {
                        // The station cannot be null here, because active == true was required to
                        // enter this branch.
                        putLong("BroadcastingFragment.KEY_STATION_ID", it.sponData.station?.id ?: throw NullPointerException())
                    }
                }

                ChannelPresenter.companion.viewModel.pushFragment(fragment,false)
                // Replaced each time this branch runs; an episode id later passed to it pushes a
                // MenuBroadcastFragment for that episode.
                BroadcastingFragment.userIdListener = { episodeId ->
                    val f =  MenuBroadcastFragment.Companion.newInstance(
                            episodeId)

                    ChannelPresenter.companion.viewModel.pushFragment(f, false)
                }
            } else {
                // Non-comment spons whose station is inactive or null end up here. A null station
                // together with no deleted episode shows no dialog at all.
                adapter.itemClickListener?.invoke(it)
            }
        }

        // Tapping the reply area passes the item to the presenter's togglePlayback.
        adapter.replyAreaClickListener = {
            presenter.togglePlayback(it)
        }

        // Assigned after cardClickListener without trouble, because that lambda reads
        // adapter.itemClickListener only when a card is clicked. The deleted check is tested
        // before the inactive check, and null flags match neither branch, so nothing is shown.
        adapter.itemClickListener = {
            when {
                it.sponData.sponable?.episode?.deleted == true -> {
                    AlertDialog.Builder(context).setMessage("삭제된 에피소드입니다.").setPositiveButton("확인", null).show()
                }
                it.sponData.station?.active == false -> {
                    AlertDialog.Builder(context).setMessage("비활성화된 방송입니다.").setPositiveButton("확인", null).show()
                }
            }
        }
    }

    //endregion
}
