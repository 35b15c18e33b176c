/*
 * Shows a paged list of episodes in a recycler view, with a header holding a title and a filter
 * label. onViewCreated builds the list and header, wires the listeners, then calls
 * presenter.loadEpisodes for the first load. The inner ViewModel holds error, loading and filter
 * state, and its observable properties push each change straight into the views, so assigning a
 * property is enough to update the screen. Clicks on a list item are screened for deleted episodes
 * and inactive stations before the player or the detail screen opens, and tapping the filter label
 * asks the presenter for the filter dialog.
 */
package com.belmerex.podfreeca.app.filter

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.BaseFragment

import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.model.ActivityType
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone

import kotlinx.android.synthetic.main.fragment_common_detail_layout.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

import kotlin.properties.Delegates

class EmpathizedEpisodeFragment : BaseFragment() {
    /**
     * Created lazily, and first touched by loadEpisodes at the end of onViewCreated.
     */
    val presenter by lazy { FilterPresenter(this) }
    val viewModel by lazy { ViewModel() }

    /**
     * Lazy, so baseActivity is read only when setupRecyclerView first touches the adapter.
     */
    val adapter by lazy { PodListAdapter(baseActivity,SectionType.EPISODE) }

    /**
     * Assigned while the header is built in setupRecyclerView, and both the filter observer and
     * bindView read it, so neither may run before that.
     */
    lateinit var textView_type: TextView
    /**
     * Calls super for its side effects but returns only the inflated common detail layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout,container,false)
    }

    /**
     * Order matters: bindView casts the layout manager set in setupRecyclerView and uses
     * textView_type created there, and loading starts only after the listeners exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view,savedInstanceState, noStatusBar = true)
        setupRecyclerView()
        bindView()
        presenter.loadEpisodes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        // Set before the first load so the spinner shows and onLoadMore does not start a second
        // request.
        viewModel.isLoadingVisible = true
        val layoutManager =  LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter=adapter

        /**
         * Header UI
         */
        val headerView: View = UI {
            // The title and the filter label are chained by generated ids, so each view needs its
            // id before a later constraint refers to it.
            constraintLayout {
                topPadding = dip(20)
                val titleId = textView{
                    id = nextViewId()
                    textSize = 23f
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    bottomPadding = dip(2)
                    topPadding = dip(12)
                    textColorResource = R.color.black
                    text = "공감한 에피소드"
                }.lparams(matchParent, wrapContent).id

                textView_type = textView{
                    id = nextViewId()
                    textSize = 14f
                    textColorResource = R.color.black_06__sub_text
                    text = "후원 & 좋아요 & 댓글"
                    bottomPadding = dip(8)
                    topPadding = dip(8)
                    leftPadding = dip(12)
                    // The 35dp right padding leaves room for the 13dp arrow plus its 12dp margin,
                    // which is 25dp, giving a 10dp gap after the text.
                    rightPadding= dip(35)
                    backgroundResource = R.drawable.rc_bl_bl_r6
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(21)
                    leftToLeft = titleId
                    topToBottom = titleId
                }
                imageView {
                    imageResource = R.drawable.vc_down_arrow
                }.lparams(dip(13), dip(13)) {
                    // Pinning top, bottom and right to the label centres the arrow vertically
                    // inside the label's right edge.
                    topToTop = textView_type.id
                    bottomToBottom = textView_type.id
                    rightToRight = textView_type.id
                    rightMargin = dip(12)
                }
            }
        }.view
        // Added as an adapter header, so it scrolls with the episodes rather than staying fixed.
        adapter.addHeaderView(headerView)
    }

    inner class ViewModel {
        var page=1
        /**
         * On every assignment, ERROR and EMPTY show the error group with their own message, and
         * any other status hides it. The isAdded check skips view access when the fragment is not
         * added.
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS){ _, _, _ ->
            if(isAdded)
                when (errorCode) {
                    ResponseStatus.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text =
                            SpanUtils.concat(SpanUtils.span("관심을 표현한 에피소드가 없습니다.",1.52f,R.color.black_03),
                                    SpanUtils.span("\n",0.1f),
                                    SpanUtils.span("\n다시 듣고 싶은 에피소드에 '후원/ 좋아요/ 댓글'을 남기고 쉽게 찾아보세요.",1.07f,R.color.black_06__sub_text))
                    }
                    else -> {
                        group_error.visibility = View.GONE
                    }
                }
        }
        /**
         * Mirrors the value onto the progress view, and bindView also reads it as the guard
         * against overlapping page loads.
         */
        var isLoadingVisible: Boolean by Delegates.observable(true){ _, _, newValue ->
            if(isAdded)
                progress_loading.setVisibleOrGone(newValue)
        }

        /**
         * Only relabels the header label and does not reload, so fetching for a new filter is left
         * to whoever sets it.
         */
        var filter: ActivityType by Delegates.observable(ActivityType.ALL) { _, _, newValue ->
            when(newValue){
                ActivityType.ALL -> textView_type.text = "후원 & 좋아요 & 댓글"
                ActivityType.LIKE -> textView_type.text = "좋아요"
                ActivityType.SPONSOR -> textView_type.text = "후원"
                ActivityType.COMMENT -> textView_type.text = "댓글"
            }
        }
    }

    private fun bindView() {
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // While the flag is true, scroll-triggered requests are dropped, so a page request
                // is skipped while another is shown as loading.
                if (!viewModel.isLoadingVisible) {
                    presenter.loadEpisodes()
                }
            }
        })
        // Deleted is checked before station activity, so a deleted episode on an inactive station
        // shows the deleted message. A null flag counts as neither deleted nor inactive, because
        // the tests compare against true and false.
        adapter.onEpisodeClick = { item ->
            if (item.episodeStation?.deleted == true) {
                AlertDialog.Builder(context)
                        .setMessage("삭제된 에피소드입니다.")
                        .setPositiveButton("확인",null)
                        .show()
            } else if (item.episodeStation?.station?.active == false) {
                AlertDialog.Builder(context)
                        .setMessage("비활성화된 방송입니다.")
                        .setPositiveButton("확인",null)
                        .show()
            } else {
                PlayerActivity.start(baseActivity, item.episodeStation!!)
            }
        }

        // Same screening as episode clicks, but a playable item opens the episode detail screen
        // instead of the player.
        adapter.onBroadcastClick = { item ->
            if (item.episodeStation?.deleted == true) {
                AlertDialog.Builder(context)
                        .setMessage("삭제된 에피소드입니다.")
                        .setPositiveButton("확인",null)
                        .show()
            }

            else if (item.episodeStation?.station?.active == false) {
                AlertDialog.Builder(context)
                        .setMessage("비활성화된 방송입니다.")
                        .setPositiveButton("확인",null)
                        .show()
            } else {
                EpisodeDetailActivity.start(baseActivity,item.episodeStation!!)
            }
        }

        // The dialog itself comes from the presenter, and this only forwards the tap.
        textView_type.onClick {
            presenter.showFilterDialog()
        }

    }
}
