/*
 * Shows a paged, scrollable list of broadcasts with a header built in code that holds a title and
 * two dropdown-style labels for category and sort order. onViewCreated builds the RecyclerView and
 * header first, then wires the clicks and the load-more listener, then asks the presenter for a
 * page after a posted delay. The inner CategoryViewModel holds the selected category and order,
 * the loading flag and the error status, and each observable property pushes its new value into
 * the views while the fragment is added. Tapping a row replaces the content through
 * Menu_homeFragment's shared viewModel and registers a static user-id callback on
 * BroadcastingFragment.
 */
package com.belmerex.podfreeca.app.category2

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
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.model.Category2
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.model.SortOrder
import com.belmerex.podfreeca.util.nextViewId
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.BaseFragment
import app.resource.ViewIds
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

class CategoryFragment : BaseFragment() {
    companion object

    /**
     * Built lazily with this fragment, so it is created on first use rather than at construction.
     */
    val presenter: StationFilterPresenter by lazy { StationFilterPresenter(this) }
    lateinit var textView_category: TextView
    lateinit var textView_order: TextView
    val viewModel: CategoryViewModel by lazy { CategoryViewModel() }
    /**
     * Lazy so that baseActivity is read only on first access, which happens in setupRecyclerView
     * after the fragment is attached.
     */
    val adapter: PodListAdapter by lazy { PodListAdapter(baseActivity, SectionType.BROADCAST) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The extra true argument is passed to the base initView before any view lookups below
        // run.
        super.initView(view, savedInstanceState, true)

        // Must run before bindViews: it assigns the lateinit textView_category and textView_order
        // inside the header and sets the LinearLayoutManager that bindViews casts, so swapping the
        // order would throw.
        setupRecyclerView()
        bindViews()
        // The first page request is handed to postMainDelay with a 200 ms delay and an isAdded
        // condition lambda, instead of being called directly.
        postMainDelay({
            presenter.loadList()
        }, 200, { isAdded })
    }

    private fun bindViews() {
        textView_order.onClick {
            presenter.showSortDialog()
        }

        textView_category.onClick {
            presenter.showCategoryDialog()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        // The cast works only because setupRecyclerView already installed a LinearLayoutManager; a
        // null or different manager would throw here.
        val layoutManager = requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView) {
                // While the loading flag is true, scrolling to the end requests nothing more,
                // which keeps one page request at a time from this listener.
                if (!viewModel.isLoadingVisible) {
                    presenter.loadList()
                }
            }
        })

        // The same stateless object handles every row click.
        adapter.onBroadcastClick = StationClickHandler
    }

    private fun setupRecyclerView() {
        // Setting the flag runs its observer, which shows the progress bar, and it also blocks
        // load-more until the flag is cleared.
        viewModel.isLoadingVisible = true

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // 카테고리/정렬 선택 헤더
        adapter.addHeaderView(UI {
            constraintLayout {
                id = nextViewId()
                // The 20dp bottom padding separates the header from the first list row.
                bottomPadding = dip(20)

                val titleView = textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
                    typeface = Typeface.DEFAULT_BOLD
                    leftPadding = dip(21)
                    topPadding = dip(2)
                    bottomPadding = dip(12)
                    textColorResource = R.color.black
                    text = "카테고리별 방송"
                }.lparams(matchParent, wrapContent)
                // Kept so the category label can be anchored to the title's left edge and placed
                // below it.
                val titleId = titleView.id

                textView_category = textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    topPadding = dip(8)
                    bottomPadding = dip(8)
                    leftPadding = dip(12)
                    // The 35dp right padding leaves room for the 13dp arrow, which is pinned 12dp
                    // inside the label's right edge.
                    rightPadding = dip(35)
                    backgroundResource = R.drawable.rc_bl_bl_r6
                    textColorResource = R.color.black_06__sub_text
                    text = "카테고리명"
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(21)
                    leftToLeft = titleId
                    topToBottom = titleId
                }

                imageView {
                    imageResource = R.drawable.vc_down_arrow
                }.lparams(dip(13), dip(13)) {
                    // Reading textView_category.id works here because the id was assigned when the
                    // label was created just above.
                    topToTop = textView_category.id
                    bottomToBottom = textView_category.id
                    rightToRight = textView_category.id
                    rightMargin = dip(12)
                }

                textView_order = textView {
                    id = nextViewId()
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    topPadding = dip(8)
                    bottomPadding = dip(8)
                    leftPadding = dip(12)
                    rightPadding = dip(35)
                    backgroundResource = R.drawable.rc_bl_bl_r6
                    textColorResource = R.color.black_06__sub_text
                    text = "베스트순"
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(21)
                    topToTop = textView_category.id
                    bottomToBottom = textView_category.id
                    // The order label sits 21dp to the right of the category label and is centred
                    // vertically on it.
                    leftToRight = textView_category.id
                }

                imageView {
                    imageResource = R.drawable.vc_down_arrow
                }.lparams(dip(13), dip(13)) {
                    topToTop = textView_order.id
                    bottomToBottom = textView_order.id
                    rightToRight = textView_order.id
                    rightMargin = dip(12)
                }
            }
        }.view)

        // Bundle.getInt returns 0 when the key is absent, so the ALL fallback is reached only when
        // there are no arguments at all; a bundle without this key looks up code 0.
        val categoryIndex = arguments?.getInt("CategoryFragment_sd.KEY_CATEGORY_INDEX")
        if (categoryIndex != null) {
            // This assignment runs the selectedCategory observer, which writes the label into
            // textView_category, already set by the header built above.
            viewModel.selectedCategory = Category2.finder.findByCode(categoryIndex)
        } else {
            viewModel.selectedCategory = Category2.ALL
        }
    }

    override fun onDestroyView() {
        // Only forwards to the base class; no listeners or views are released here.
        super.onDestroyView()
    }

    /**
     * Inner, so each observer can read isAdded and the fragment's views directly; when the
     * fragment is not added the new value is still stored, but the views are left unchanged.
     */
    inner class CategoryViewModel {
        var selectedListOrder: SortOrder by Delegates.observable(SortOrder.BEST) { _, _, value ->
            if (!isAdded) {
                return@observable
            }
            // Shows the enum's label, so the header reflects whatever order is assigned, including
            // the BEST default once it is set again.
            textView_order.text = value.label
        }

        var selectedCategory: Category2 by Delegates.observable(Category2.ALL) { property, oldValue, value ->
            if (!isAdded) {
                return@observable
            }
            textView_category.text = value.label
        }

        var isLoadingVisible: Boolean by Delegates.observable(true) { property, oldValue, value ->
            if (!isAdded) {
                return@observable
            }
            // The progress bar is looked up on every change rather than cached, so it always comes
            // from the current view.
            val loading = requireView().findViewById<ProgressBar>(ViewIds.progress_loading)
            loading.setVisibleOrGone(value)
        }

        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { property, oldValue, value ->
            if (!isAdded) {
                return@observable
            }
            // By the time an observable callback runs the property already holds the new value, so
            // reading errorCode here is the same as reading value.
            when (errorCode) {
                // EMPTY and ERROR both show the shared error group and differ only in the message
                // put into textView_error_1.
                ResponseStatus.EMPTY -> {
                    val errorLayout = requireView().findViewById<Group>(ViewIds.group_error)
                    errorLayout.visibility = View.VISIBLE
                    val errorTextView = requireView().findViewById<TextView>(ViewIds.textView_error_1)
                    errorTextView.text = "항목이 없습니다"
                }
                ResponseStatus.ERROR -> {
                    val errorLayout = requireView().findViewById<Group>(ViewIds.group_error)
                    errorLayout.visibility = View.VISIBLE
                    val errorTextView = requireView().findViewById<TextView>(ViewIds.textView_error_1)
                    errorTextView.text = "에러가 발생했습니다"
                }
                else -> {
                    val errorLayout = requireView().findViewById<Group>(ViewIds.group_error)
                    errorLayout.visibility = View.GONE
                }
            }
        }

        /**
         * A plain field with no observer, starting at 1; changing it does not touch any view.
         */
        var currentPage: Int = 1
    }

    private object StationClickHandler : Function1<PodListAdapter.ItemData, Unit> {
        override fun invoke(item: PodListAdapter.ItemData) {
            // Menu_homeFragment.viewModel is read through the class, so the clicked row reaches
            // the host without a reference to this fragment.
            val menuHomeFragment = Menu_homeFragment.viewModel

            val broadcastingFragment = BroadcastingFragment()

            // 스테이션 ID를 전달
            broadcastingFragment.arguments = Bundle().apply {
                // The !! throws a NullPointerException if the clicked item has no stationUser.
                putLong("BroadcastingFragment.KEY_STATION_ID", item.stationUser!!.id)
            }

            // The new fragment is shown with false as the second argument, the same flag
            // StationPlayHandler passes.
            menuHomeFragment.showFragment(broadcastingFragment, false)

            // The static listener is assigned after the fragment is shown; a later click
            // overwrites it with the same object.
            BroadcastingFragment.userIdListener = StationPlayHandler
        }
    }

    private object StationPlayHandler : Function1<Long, Unit> {
        override fun invoke(userid: Long) {
            // Opens a MenuBroadcastFragment for the user id it receives, through the same shared
            // host viewModel used for the station screen.
            Menu_homeFragment.viewModel.showFragment(MenuBroadcastFragment.newInstance(userid), false)
        }
    }
}
