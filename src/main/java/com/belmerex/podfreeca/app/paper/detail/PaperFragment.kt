/*
 * Shows a vertically scrolling, paged list of papers under a bold title header, with a loading
 * indicator and an error or empty message. ViewState keeps the page number and two observable
 * properties whose observers update the views directly whenever they are assigned. PaperPresenter
 * is given this fragment, and loadPapers is first called 200 ms after the view is set up. It is
 * called again whenever the scroll listener reports the end of the list while the loading
 * indicator is hidden. Tapping a paper asks Menu_homeFragment's viewModel to show a
 * PaperDetailFragment for that paper's id.
 */
package com.belmerex.podfreeca.app.paper.detail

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
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import app.BaseFragment
import kotlin.properties.Delegates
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

/**
 * 페이퍼 프레그먼트
 */
class PaperFragment : BaseFragment() {
    /**
     * 상태 모델
     */
    inner class ViewState {
        /**
         * 페이지
         */
        var page = 1

        /**
         * 에러코드
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (!this@PaperFragment.isAdded) {
                // The observer may fire while the fragment is not added to its activity, and in
                // that case the synthetic view lookups are skipped.
                return@observable
            }
            // The observable callback runs after the new value is stored, so errorCode already
            // holds the new status here. Both ERROR and EMPTY show the same error group with
            // different text, and every other status hides it.
            when (errorCode) {
                ResponseStatus.ERROR -> {
                    group_error.visibility = View.VISIBLE
                    textView_error_1.text = "에러가 발생했습니다"
                }
                ResponseStatus.EMPTY -> {
                    group_error.visibility = View.VISIBLE
                    textView_error_1.text = "항목이 없습니다"
                }
                else -> {
                    group_error.visibility = View.GONE
                }
            }
        }
        /**
         * 로딩 컨트롤
         */
        var isLoadingVisible: Boolean by Delegates.observable(true) { _, _, newValue ->
            if (!this@PaperFragment.isAdded) {
                return@observable
            }
            val progressView = progress_loading
            progressView.setVisibleOrGone(newValue)
        }
    }

    /**
     * 콘트롤러
     */
    val presenter by lazy {
        // Lazy, so the presenter is only created on first use, which is normally the delayed
        // loadPapers call.
        PaperPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    /**
     * 상태 모델 생성
     */
    val viewModel by lazy {
        ViewState()
    }

    val adapter by lazy {
        // The adapter starts with an empty list, so only the header shows until papers arrive.
        PaperAdapter(baseActivity).apply {
            setItems(arrayListOf())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // setupRecyclerView must run first, because setupScrolling casts the layout manager that
        // it installs.
        setupRecyclerView()
        setupScrolling()
        // 데이터 로딩
        postMainDelay({
            presenter.loadPapers()
        }, 200L, { isAdded })
    }

    /**
     * 셋업 스크롤
     */
    private fun setupScrolling() {
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(linearLayoutManager) {
            override fun onLoadMore(totalItemsCount: Int, visibleItemsCount: Int, view: RecyclerView) {
                // The loading flag doubles as an in-flight guard, so reaching the end again during
                // a load does not start a second request.
                if (!viewModel.isLoadingVisible) {
                    presenter.loadPapers()
                }
            }
        })
        adapter.setOnPaperClickListener {
            Menu_homeFragment.viewModel.showFragment(PaperDetailFragment.FACTORY.newInstance(it.id), false)
        }
    }

    /**
     * 셋업 레이아웃
     */
    private fun setupRecyclerView() {
        // Delegates.observable fires on every assignment, even when the value stays true, so this
        // pushes the visible state onto the progress view before the first load.
        viewModel.isLoadingVisible = true
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // 타이틀 헤더 뷰
        adapter.addHeaderView(UI {
            frameLayout {
                textView {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    topPadding = dip(21)
                    bottomPadding = dip(2)
                    leftPadding = dip(21)
                    textColorResource = R.color.black
                    text = "페이퍼"
                }.lparams(matchParent, wrapContent)
            }
        }.view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
