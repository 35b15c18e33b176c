/*
 * Shows a paged list of comments in a RecyclerView, topped by a header that holds a title and a
 * tappable filter label. Loading and sorting are handed to CommentListPresenter. The inner
 * ViewModel holds screen state in observable properties, and each change is pushed straight into
 * the progress, error and filter views. onViewCreated must run its steps in order: the list and
 * header are built first, then listeners are wired, then the first page is loaded.
 */
package com.belmerex.podfreeca.app.fighting

import android.graphics.Typeface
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
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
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
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import kotlin.properties.Delegates

class FightingFragment : BaseFragment() {
    /**
     * Created on first use with this fragment, so the presenter can call back into it and read
     * viewModel.
     */
    val presenter by lazy { CommentListPresenter(this) }
    val viewModel by lazy { ViewModel() }
    val adapter by lazy { CommentSectionAdapter(baseActivity) }
    /**
     * Assigned only while the header is built in initRecyclerView, so bindView and the
     * selectedFilter observer must run after that.
     */
    lateinit var textView_type: TextView

    private fun bindView() {

        // The cast needs the LinearLayoutManager that initRecyclerView installs, so this method
        // has to run after it.
        recyclerView.addOnScrollListener(object :
            LoadMoreScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // A load already in progress sets loadingVisible to true, so extra scroll events
                // are dropped here instead of starting another request.
                if (viewModel.loadingVisible) {
                    return
                }
                presenter.loadComments()
            }
        })

        textView_type.onClick {
            presenter.showSortDialog()
        }

        // A tapped item opens BroadcastingFragment with the comment's station id, using the same
        // key string the argument is stored under.
        adapter.clickListener = {
            with(MenuBroadcastFragment.currentViewModel) {
                pushFragment(BroadcastingFragment().apply {
                    arguments = Bundle().apply {

                        putLong("BroadcastingFragment.KEY_STATION_ID", it.comment.station!!.id)
                    }
                }, false)

                // This is a static hook on BroadcastingFragment, so each click replaces it; a
                // later broadcast id then pushes a MenuBroadcastFragment for that broadcast.
                BroadcastingFragment.userIdListener = { broadcastId ->
                    MenuBroadcastFragment.currentViewModel.pushFragment(MenuBroadcastFragment.newInstance(broadcastId), false)
                }
            }
        }
    }

    private fun initRecyclerView() {
        // Starts true so that onLoadMore stays blocked until the first loadComments result
        // arrives.
        viewModel.loadingVisible = true

        recyclerView.layoutManager =
            LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        val headerView = UI {
            constraintLayout {
                id = nextViewId()
                bottomPadding = dip(20)

                val titleTextView = textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(12)
                    textColorResource = R.color.black
                    text = "댓글"
                }.lparams(matchParent, wrapContent)
                // The 35dp right padding leaves room for the arrow image placed over this view:
                // 12dp margin plus 13dp width is 25dp, which keeps 10dp of space next to the text.
                textView_type = textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    topPadding = dip(8)
                    bottomPadding = dip(8)
                    leftPadding = dip(12)
                    rightPadding = dip(35)
                    backgroundResource = R.drawable.rc_bl_bl_r6
                    textColorResource = R.color.black_06__sub_text
                    text = "전체응원"
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(21)
                    leftToLeft = titleTextView.id
                    topToBottom = titleTextView.id
                }

                imageView {
                    imageResource = R.drawable.vc_down_arrow
                }.lparams(dip(13), dip(13)) {
                    topToTop = textView_type.id
                    bottomToBottom = textView_type.id
                    rightToRight = textView_type.id
                    rightMargin = dip(12)
                }
            }
        }.view
        adapter.addHeaderView(headerView)

        // Setting ALL here changes the value from its default WAITING, so the observer fires and
        // writes the ALL label into textView_type, which now exists.
        with(viewModel) {
            selectedFilter = CommentFilter.ALL
        }
    }

    inner class ViewModel {
        /**
         * Starts at page 1; nothing in this class advances it.
         */
        var page: Int = 1

        /**
         * The isAdded check skips view updates when the fragment is detached and its synthetic
         * views are unavailable.
         */
        var loadingVisible by Delegates.observable(true) { _, _, newValue ->
            if (isAdded) { progress_loading.setVisibleOrGone(newValue) }
        }

        /**
         * The observer reads errorCode itself rather than the new value. ERROR and EMPTY each show
         * the error group with their own message, and any other status hides it.
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (isAdded) {
                when (errorCode) {
                    ResponseStatus.ERROR -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "에러가 발생했습니다"
                    }
                    ResponseStatus.EMPTY -> {
                        group_error.visibility = View.VISIBLE
                        textView_error_1.text = "내가 받은 후원에 감사인사를 전해보세요."
                    }
                    else -> {
                        group_error.visibility = View.GONE
                    }
                }
            }
        }

        var selectedFilter by Delegates.observable(CommentFilter.WAITING) { _, _, newValue ->
            if(isAdded) {
                textView_type.text = newValue.label
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    /**
     * The order is required: initRecyclerView creates textView_type and the layout manager,
     * bindView uses both, and loadComments starts only once the scroll guard is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view, savedInstanceState, true)

        initRecyclerView()

        bindView()

        presenter.loadComments()
    }

    /**
     * Only calls the superclass; the ViewModel observers rely on isAdded checks rather than
     * cleanup here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
