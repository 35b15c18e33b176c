/*
 * Runs the home tab: a vertical RecyclerView backed by MenuHomeAdapter, with the Anko-built logo
 * row as its header, after which HomePresenter is asked to build and load each section. The inner
 * ViewModel owns the adapter's item list and a stack of detail fragments, which it adds or
 * replaces in the detail frame with slide animations. Adapter listeners either push detail
 * fragments through that ViewModel or start activities for episodes, playback and live broadcasts.
 * notifyResult undoes one pushed fragment per call and reports true only when none remain.
 * Scrolling past 192 pixels sets the logo flag and posts a bus event with code 4.
 */
package com.belmerex.podfreeca.app.episode2

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.events.RxBus
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.broadcast.best.BestBroadcastFragment
import com.belmerex.podfreeca.app.category2.CategoryFragment
import com.belmerex.podfreeca.app.livebroadcast.LiveBroadcastFragment
import com.belmerex.podfreeca.app.newepisode.NewEpisodeFragment
import com.belmerex.podfreeca.app.paper.detail.PaperFragment
import com.belmerex.podfreeca.app.recommended.RecommendedEpisodeFragment
import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.ui.factory.MenuHomeAdapter
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.notice.NoticeFragment
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import kotlinx.android.synthetic.main.fragment_menu_home.*
import org.jetbrains.anko.support.v4.UI
import kotlin.properties.ObservableProperty
import java.util.Stack

class Menu_homeFragment : BaseFragment() {
    /**
     * Holds whichever ViewModel was created last; reading it before any fragment has touched its
     * own viewModel throws UninitializedPropertyAccessException.
     */
    companion object {
        // Set when the fragment's view model is first created
        lateinit var viewModel: ViewModel
    }

    val presenter by lazy { HomePresenter(this) }
    /**
     * Written by the scroll listener and read by notifyResult to choose which code-4 payload to
     * repost after a pop.
     */
    private var showLogo = false
    /**
     * The companion property is set on first access here, not when the fragment is constructed.
     */
    val viewModel by lazy {
        ViewModel().also {
            Companion.viewModel = it
        }
    }
    /**
     * Lazy keeps one adapter per fragment instance, so the same adapter is reused if the view is
     * recreated.
     */
    val adapter by lazy { MenuHomeAdapter(baseActivity) }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.addHeaderView(UI(HeaderLayoutBuilder).view)
    }

    /**
     * Inner so it can reach the fragment's adapter, isAdded and baseActivity.
     */
    inner class ViewModel {
        /**
         * Only assigning a new list reaches the adapter, because the observer fires on set;
         * mutating the current ArrayList in place does not.
         */
        var menu_homeAdapterItemList: ArrayList<MenuHomeAdapter.Data> by AdapterListObserver(arrayListOf())
        val backStack = Stack<BaseFragment>()


        inner class AdapterListObserver(initValue: ArrayList<MenuHomeAdapter.Data>) :
            ObservableProperty<ArrayList<MenuHomeAdapter.Data>>(initValue) {
            override fun afterChange(
                property: kotlin.reflect.KProperty<*>,
                oldValue: ArrayList<MenuHomeAdapter.Data>,
                newValue: ArrayList<MenuHomeAdapter.Data>
            ) {
                adapter.setItems(newValue)
            }
        }

        /**
         * Does nothing once the fragment is detached. The fragment is pushed before the commit so
         * that notifyResult can later pop and remove it. With replace=false it is layered over the
         * current detail fragment instead of replacing it.
         */
        fun showFragment(fragment: BaseFragment, replace:Boolean = true) {
            if (!isAdded) return
            // Posts the same non-empty code-4 payload the scroll listener sends past 192 pixels,
            // and shows the back button.
            RxBus.post(4, "로고")
            MainActivity.viewModel.isShowBackButton = true
            backStack.push(fragment)
            val transaction = baseActivity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_right,
                    R.anim.slide_in_right, R.anim.slide_out_right
                )
                if(replace){
                    transaction.replace(R.id.frameLayout_detail_home_tab, fragment)
                }else{
                    transaction.add(R.id.frameLayout_detail_home_tab, fragment)
                }

                // commitAllowingStateLoss lets the commit proceed even after the activity has
                // saved state, at the risk of the change being lost on restore.
                transaction.addToBackStack(null)
                transaction.commitAllowingStateLoss()
        }
    }


    /**
     * Only stops the pull-to-refresh spinner, and is skipped when detached.
     */
    fun getLoadingDialog3() {
        if (!isAdded) return
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * True at 192 pixels of vertical scroll offset or more; false when detached.
     */
    fun isScrolledFar(): Boolean {
        if (!isAdded) return false
        return recyclerView.computeVerticalScrollOffset() >= 192
    }

    fun scrollToTop() {
        if (!isAdded) return
        recyclerView.scrollToPosition(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_menu_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and its listeners are set up before any presenter call.
        setupRecyclerView()
        setupListeners()
        presenter.buildSections()
        presenter.buildStationTabs()
        presenter.loadStations()
        presenter.loadBanners()
        presenter.loadPapers()
        presenter.loadCategories()
        presenter.loadNewEpisodes()
        presenter.loadEpisodes()
        presenter.loadBroadcasts()
        presenter.loadHotTags()
    }

    /**
     * If detail fragments are open, removes the top one, reposts the code-4 payload matching the
     * current showLogo state, updates the back button and passes false; otherwise passes true. For
     * example, with two pushed fragments, the first call leaves one and keeps the button shown,
     * and the second empties the stack and hides it.
     */
    override fun notifyResult(callback: (Boolean) -> Unit) {

        if (viewModel.backStack.isNotEmpty()) {
            if (showLogo) {
                RxBus.post(4, "로고")
            } else {
                RxBus.post(4, "")
            }
            baseActivity!!.supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_right,
                    R.anim.slide_in_right, R.anim.slide_out_right
                )
                remove(viewModel.backStack.pop() as Fragment)
                commitAllowingStateLoss()
            }

            MainActivity.viewModel.isShowBackButton = !viewModel.backStack.isEmpty()
            callback.invoke(false)
        } else {
            callback.invoke(true)
        }
    }

    override val fragmentTag: String
        get() {
        return "Menu_homeFragment"
    }

    /**
     * Cancels the adapter's notice, banner and ad loop jobs; each is nullable, so ones that were
     * never started are skipped.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.noticeJob?.cancel()
        adapter.bannerJob?.cancel()
        adapter.adLoopJob?.cancel()
    }

    private fun setupListeners() {
        recyclerView
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs on every scroll callback. An offset of 200 sets showLogo and posts the
                    // non-empty payload, while 150 clears it and posts an empty string.
                    if (recyclerView.computeVerticalScrollOffset() > 192) {
                        setShowLogo(true)
                        RxBus.post(4, "로고")
                    } else {
                        setShowLogo(false)
                        RxBus.post(4, "")
                    }
                }
            })

        // Each "more" listener opens the matching full list as a detail fragment that replaces the
        // current one.
        adapter.liveMoreListener = {
            viewModel.showFragment(LiveBroadcastFragment())
        }

        adapter.recommendMoreListener = {
            viewModel.showFragment(RecommendedEpisodeFragment())
        }

        adapter.bestMoreListener = {
            viewModel.showFragment(BestBroadcastFragment())
        }

        adapter.newEpisodeMoreListener = {
            viewModel.showFragment(NewEpisodeFragment())
        }

        adapter.paperMoreListener = {
            viewModel.showFragment(PaperFragment())
        }

        adapter.tagClickListener = { tag ->
            viewModel.showFragment(TagFragment_sd.newInstance(tag))
        }

        // The category code is passed as an int argument under this literal key.
        adapter.categoryListener = { category ->
            viewModel.showFragment(CategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt("CategoryFragment_sd.KEY_CATEGORY_INDEX", category.code)
                }
            })
        }

        // Besides opening the station page, sets a static listener on BroadcastingFragment so a
        // user id chosen there opens MenuBroadcastFragment on top without replacing it; each
        // banner click reassigns that listener.
        adapter.bannerIdClickListener = { stationId ->
            viewModel.showFragment(BroadcastingFragment().apply {
                arguments = Bundle().apply {
                    putLong("BroadcastingFragment.KEY_STATION_ID", stationId)
                }
            })
            BroadcastingFragment.userIdListener = {
                viewModel.showFragment(MenuBroadcastFragment.newInstance(it), false)
            }
        }

        // Episode taps bypass the fragment stack and start activities instead.
        adapter.episodeClickListener = { station ->
            EpisodeDetailActivity.start(
                baseActivity,
                station
            )
        }

        adapter.episodePlayListener = { station ->
            PlayerActivity.start(
                baseActivity,
                station
            )
        }

        // The paper detail is layered over the current fragment rather than replacing it.
        adapter.paperClickListener = { paper ->
            viewModel.showFragment(PaperDetailFragment.FACTORY.newInstance(paper.id), false)
        }

        // Resets the host's timer and sets isStop before opening the live page, whose query
        // carries the broadcast number, the station user id and the URL-encoded station name; the
        // cast throws if the host is not MainActivity.
        adapter.liveClickListener = { broad ->
            (baseActivity as MainActivity).timerServiceHelper.resetTimer()
            MainActivity.viewModel.isStop = true
            WebViewActivity.openLiveBroadcast(
                baseActivity,
                "http://www.podcast-site.example/live_broadcast?broad_no=" + broad.broad_no + "&bj_id=" + broad.live_station?.user_id + "&station_title=" + Uri.encode(broad.station_name)
            )
        }

        adapter.bannerIdListener = { stationId ->
            viewModel.showFragment(MenuBroadcastFragment.newInstance(stationId), false)
        }

        adapter.bannerUrlClickListener = {
            presenter.handleUrl(it)
        }

        // A null notice id is passed on as -1.
        adapter.noticeClickListener = { notices ->
            viewModel.showFragment(NoticeFragment.factory.newInstance(notices.id?.toLong() ?: -1))
        }

        // Pull-to-refresh reruns presenter.start().
        swipeRefreshLayout.setOnRefreshListener(HomeRefreshListener {
            presenter.start()
        })
    }

    /**
     * Only records the flag; the event itself is posted by the caller.
     */
    fun setShowLogo(value: Boolean) {
        this.showLogo = value
    }
}
