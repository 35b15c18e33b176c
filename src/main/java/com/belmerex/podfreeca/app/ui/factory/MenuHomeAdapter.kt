/*
 * Builds the home screen as a RecyclerView whose rows are each tagged with a SectionType in items,
 * each row drawn by its own inner view holder that hosts a nested adapter or pager. Callers push
 * section data through the set and bind methods. Each call either feeds the holder kept in the
 * matching field or stores a refresh lambda, which onCreateItemViewHolder replays right after it
 * creates and stores that holder. setLiveItems and bindTagEpisodes also insert rows, so they
 * depend on rows already in items. Taps inside a section report the click through
 * ApiClient.watchingApi.sendClickData and then call the public listener fields, while the banner
 * holders rotate their pages with coroutine jobs kept on the adapter.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import app.config.api.ApiClient
import com.belmerex.base.module.onList
import com.belmerex.base.view.SpeedyLinearLayoutManager
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.BestBroadcastAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.CategoryAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.ContextState
import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.NoticeAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter
import com.belmerex.podfreeca.app.menu_home.adapter.section.RecommendEpisodeAdapter
import com.belmerex.podfreeca.component.server.response.Broad
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Home_notices
import com.belmerex.podfreeca.component.server.response.Paper
import com.belmerex.podfreeca.component.server.response.Tag
import com.belmerex.podfreeca.model.Category2
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.goneFadeOut as hideWithFadeOut
import com.belmerex.podfreeca.util.leftMargin
import com.belmerex.podfreeca.util.rightMargin
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.tnkfactory.ad.NativeAdManager
import com.tnkfactory.ad.NativeAdManagerListener
import kotlinx.android.synthetic.main.layout_home_banner_view.view.*
import kotlinx.android.synthetic.main.layout_section_list_horizon_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.topPadding

/**
 * Only one holder per section is remembered: creating a holder overwrites the field for its
 * section, so data pushed later goes to the newest holder of that type.
 */
class MenuHomeAdapter(
    private val context: Context,
) : BaseRecyclerAdapter<MenuHomeAdapter.Data, DataViewHolder<MenuHomeAdapter.Data>>() {

    /**
     * Row model whose only content is its section type, whose code is used as the RecyclerView
     * view type; no holder's bind reads anything else from it, since section data arrives through
     * the adapter's setters.
     */
    data class Data(var viewType: SectionType) : ItemModel

    /**
     * References to the current holder of each section, null until onCreateItemViewHolder builds
     * it; the setters test these to choose between updating at once and deferring.
     */
    var bannerView: BannerItemView? = null
    var liveBroadcastView: LiveBroadcastView? = null
    var recommendEpisodeView: RecommendEpisodeView? = null
    var bestBroadcastView: BestBroadcastView? = null
    var categoryView: CategoryView? = null
    var adBannerView: AdBannerItemView? = null
    var newEpisodeView: NewEpisodeView? = null
    var paperView: PaperView? = null
    /**
     * Holders for the tag rows that bindTagEpisodes can add, matched to its index 0 to 4.
     */
    var tagView1: TagView? = null
    var tagView2: TagView? = null
    var tagView3: TagView? = null
    var tagView4: TagView? = null
    var tagView5: TagView? = null
    /**
     * Holder for the native ad row that setLiveItems inserts; its loadAds call is deferred in the
     * same way as section data.
     */
    var tnkBannerView: TnkBannerView? = null

    /**
     * Header callbacks: each runs when its section header is tapped, and except for the category
     * header the click is reported first.
     */
    var liveMoreListener: (() -> Unit)? = null
    var recommendMoreListener: (() -> Unit)? = null
    var bestMoreListener: (() -> Unit)? = null
    /**
     * Receives Category2.ALL from the category header and the tapped item's category from the
     * grid; no click report is sent for either.
     */
    var categoryListener: ((Category2) -> Unit)? = null
    var newEpisodeMoreListener: (() -> Unit)? = null
    var paperMoreListener: (() -> Unit)? = null
    /**
     * Receives the tag of the tag row whose header was tapped.
     */
    var tagClickListener: ((Tag) -> Unit)? = null
    /**
     * Receives the notice tapped in the header banner's notice list.
     */
    var noticeClickListener: ((Home_notices) -> Unit)? = null

    /**
     * Receives a station id from a header banner without a URL and from a tapped best-broadcast
     * item.
     */
    var bannerIdClickListener: ((Long) -> Unit)? = null
    /**
     * Receives the URL of a header banner, or the URL of an ad banner, which becomes an empty
     * string when that banner has none.
     */
    var bannerUrlClickListener: ((String) -> Unit)? = null
    /**
     * episodeClickListener gets the episode for the reported page action and episodePlayListener
     * for the play action, from the recommended, new and tag sections.
     */
    var episodeClickListener: ((EpisodeStation) -> Unit)? = null
    var episodePlayListener: ((EpisodeStation) -> Unit)? = null
    var paperClickListener: ((Paper) -> Unit)? = null
    var liveClickListener: ((Broad) -> Unit)? = null
    /**
     * Receives the user id passed by the live section's user-click callback.
     */
    var bannerIdListener: ((Long) -> Unit)? = null

    // Each setter applies the data right away or, if the section's view holder
    // does not exist yet, keeps it until the holder is created.
    fun setBanners(datas: ArrayList<HeaderImagePagerAdapter.Data>) {
        // When the holder exists, the safe call yields Unit, never null, so the run block only
        // fires when the holder is missing. Only the latest pending call per section is kept.
        bannerView?.setBanners(datas)
            ?: run { bannerRefresh = { bannerView!!.setBanners(datas) } }
    }

    /**
     * Notices share the banner holder with setBanners, and when that holder is created they are
     * replayed after the banners.
     */
    fun setNotices(datas: ArrayList<Home_notices>) {
        bannerView?.setNotices(datas)
            ?: run { noticeRefresh = { bannerView!!.setNotices(datas) } }
    }

    fun setBestItems(datas: ArrayList<BestBroadcastAdapter.Data>) {
        bestBroadcastView?.setBestItems(datas)
            ?: run { bestRefresh = { bestBroadcastView!!.setBestItems(datas) } }
    }

    /**
     * Each call inserts new rows, so a repeated call leaves duplicate sections in items.
     */
    fun setLiveItems(datas: ArrayList<ContextState.Data>) {
        if (datas.size > 0) {
            // With live data, adding TNK_BANNER and then LIVE_BROADCASTS at index 1 leaves the
            // live row at 1 and the ad row at 2; e.g. [A, B] becomes [A, LIVE_BROADCASTS,
            // TNK_BANNER, B]. Index 1 needs at least one row already present.
            items.add(1, Data(SectionType.TNK_BANNER))
            items.add(1, Data(SectionType.LIVE_BROADCASTS))
            notifyDataSetChanged()
        } else {
            // Without live data no live row is added and the ad row goes to index 2, which needs
            // at least two rows present; e.g. [A, B, C] becomes [A, B, TNK_BANNER, C].
            items.add(2, Data(SectionType.TNK_BANNER))
            notifyDataSetChanged()
        }
        // With an empty list no live row is inserted, so unless one was added by an earlier call
        // the deferred lambda stored here is not run.
        liveBroadcastView?.setLiveItems(datas)
            ?: run { liveBroadcastRefresh = { liveBroadcastView!!.setLiveItems(datas) } }
        // If the ad holder does not exist yet, loading waits until onCreateItemViewHolder builds
        // it for the row inserted above.
        tnkBannerView?.loadAds()
            ?: run { tnkRefresh = { tnkBannerView!!.loadAds() } }
    }

    fun setRecommendEpisodes(datas: ArrayList<RecommendEpisodeAdapter.Data>) {
        recommendEpisodeView?.setEpisodes(datas)
            ?: run { recommendRefresh = { recommendEpisodeView!!.setEpisodes(datas) } }
    }

    fun setPaperItems(datas: ArrayList<PaperAdapter.Data>) {
        paperView?.setPapers(datas)
            ?: run { paperRefresh = { paperView!!.setPapers(datas) } }
    }

    fun setCategories(datas: ArrayList<CategoryAdapter.Data>) {
        categoryView?.setCategories(datas)
            ?: run { categoryRefresh = { categoryView!!.setCategories(datas) } }
    }

    fun setNewEpisodes(datas: ArrayList<PodListAdapter.ItemData>) {
        newEpisodeView?.setEpisodes(datas)
            ?: run { newEpisodeRefresh = { newEpisodeView!!.setEpisodes(datas) } }
    }

    fun setAdBanners(datas: ArrayList<HeaderImagePagerAdapter.Data>) {
        adBannerView?.setAdItems(datas)
            ?: run { adRefresh = { adBannerView!!.setAdItems(datas) } }
    }

    /**
     * Fills the tag holder chosen by index and appends its row at the end of items; an index
     * outside 0 to 4 does nothing. When the holder exists, setEpisodes returns Unit so the run
     * block sets the tag; otherwise both steps are deferred together. Calling twice with the same
     * index appends a second row of that type, and both rows share one holder field.
     */
    fun bindTagEpisodes(tag: Tag, datas: ArrayList<PodListAdapter.ItemData>, index: Int) {
        when (index) {
            0 -> {
                tagView1?.setEpisodes(datas)?.run { tagView1!!.tag = tag }
                    ?: run {
                        tag1Refresh = {
                            tagView1!!.setEpisodes(datas)
                            tagView1!!.tag = tag
                        }
                    }
                // The new row is last, hence the last adapter position.
                items.add(Data(SectionType.TAG1))
                notifyItemInserted(itemCount - 1)
            }
            1 -> {
                tagView2?.setEpisodes(datas)?.run { tagView2!!.tag = tag }
                    ?: run {
                        tag2Refresh = {
                            tagView2!!.setEpisodes(datas)
                            tagView2!!.tag = tag
                        }
                    }
                items.add(Data(SectionType.TAG2))
                notifyItemInserted(itemCount - 1)
            }
            2 -> {
                tagView3?.setEpisodes(datas)?.run { tagView3!!.tag = tag }
                    ?: run {
                        tag3Refresh = {
                            tagView3!!.setEpisodes(datas)
                            tagView3!!.tag = tag
                        }
                    }
                items.add(Data(SectionType.TAG3))
                notifyItemInserted(itemCount - 1)
            }
            3 -> {
                tagView4?.setEpisodes(datas)?.run { tagView4!!.tag = tag }
                    ?: run {
                        tag4Refresh = {
                            tagView4!!.setEpisodes(datas)
                            tagView4!!.tag = tag
                        }
                    }
                items.add(Data(SectionType.TAG4))
                notifyItemInserted(itemCount - 1)
            }
            4 -> {
                tagView5?.setEpisodes(datas)?.run { tagView5!!.tag = tag }
                    ?: run {
                        tag5Refresh = {
                            tagView5!!.setEpisodes(datas)
                            tagView5!!.tag = tag
                        }
                    }
                items.add(Data(SectionType.TAG5))
                notifyItemInserted(itemCount - 1)
            }
        }
    }

    /**
     * Rotation jobs for the header banner with its notices, the ad banner and the native ad row;
     * each holder cancels its job before starting a new loop, so one chain runs per field.
     */
    var noticeJob: Job? = null
    var bannerJob: Job? = null
    var adLoopJob: Job? = null

    /**
     * Pending work per section, written by the setters while the holder is missing and invoked
     * when it is created. This class does not reset them, so a holder built again later for the
     * same section replays the last stored data.
     */
    var bannerRefresh: (() -> Unit)? = null
    var noticeRefresh: (() -> Unit)? = null
    var liveBroadcastRefresh: (() -> Unit)? = null
    var recommendRefresh: (() -> Unit)? = null
    var tnkRefresh: (() -> Unit)? = null
    var bestRefresh: (() -> Unit)? = null
    var categoryRefresh: (() -> Unit)? = null
    var adRefresh: (() -> Unit)? = null
    var newEpisodeRefresh: (() -> Unit)? = null
    var paperRefresh: (() -> Unit)? = null
    var tag1Refresh: (() -> Unit)? = null
    var tag2Refresh: (() -> Unit)? = null
    var tag3Refresh: (() -> Unit)? = null
    var tag4Refresh: (() -> Unit)? = null
    var tag5Refresh: (() -> Unit)? = null

    /**
     * The view type is the section's code, which onCreateItemViewHolder turns back into a
     * SectionType.
     */
    protected override fun getViewType(position: Int): Int {
        return items[position].viewType.code
    }

    protected override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each branch stores the new holder in its field before invoking the pending lambda,
        // because those lambdas reach the holder through that field with !!.
        val sectionType = SectionType.lookup.findByCode(viewType)
        return when (sectionType) {
            SectionType.HEADER_BANNER -> {
                BannerItemView(context, parent).apply {
                    bannerView = this
                    // Banners are replayed before notices; setBanners starts the rotation loop,
                    // whose first tick reads the notice count only after its 5-second delay.
                    bannerRefresh?.invoke()
                    noticeRefresh?.invoke()
                }
            }
            SectionType.LIVE_BROADCASTS -> {
                LiveBroadcastView(context, parent).apply {
                    liveBroadcastView = this
                    liveBroadcastRefresh?.invoke()
                }
            }
            SectionType.RECOMMENDED_EPISODE -> {
                RecommendEpisodeView(context, parent).apply {
                    recommendEpisodeView = this
                    recommendRefresh?.invoke()
                }
            }

            SectionType.TNK_BANNER -> {
                TnkBannerView(context, parent).apply {
                    tnkBannerView = this
                    tnkRefresh?.invoke()
                }
            }
            SectionType.BEST_BROADCAST -> {
                BestBroadcastView(context, parent).apply {
                    bestBroadcastView = this
                    bestRefresh?.invoke()
                }
            }
            SectionType.CATEGORY -> {
                CategoryView(context, parent).apply {
                    categoryView = this
                    categoryRefresh?.invoke()
                }
            }
            SectionType.BANNER_AD -> {
                AdBannerItemView(context, parent).apply {
                    adBannerView = this
                    adRefresh?.invoke()
                }
            }
            SectionType.NEW_EPISODE -> {
                NewEpisodeView(context, parent).apply {
                    newEpisodeView = this
                    newEpisodeRefresh?.invoke()
                }
            }
            SectionType.PAPER -> {
                PaperView(context, parent).apply {
                    paperView = this
                    paperRefresh?.invoke()
                }
            }
            SectionType.TAG1 -> {
                TagView(context, parent).apply {
                    tagView1 = this
                    tag1Refresh?.invoke()
                }
            }
            SectionType.TAG2 -> {
                TagView(context, parent).apply {
                    tagView2 = this
                    tag2Refresh?.invoke()
                }
            }
            SectionType.TAG3 -> {
                TagView(context, parent).apply {
                    tagView3 = this
                    tag3Refresh?.invoke()
                }
            }
            SectionType.TAG4 -> {
                TagView(context, parent).apply {
                    tagView4 = this
                    tag4Refresh?.invoke()
                }
            }
            SectionType.TAG5 -> {
                TagView(context, parent).apply {
                    tagView5 = this
                    tag5Refresh?.invoke()
                }
            }
        }
    }

    /**
     * Header row with an image pager above a vertical notice list; both advance together every 5
     * seconds through the adapter's noticeJob.
     */
    inner class BannerItemView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner_view, parent, false)
    ) {
        private var banners: ArrayList<HeaderImagePagerAdapter.Data>? = null
        private var notices: ArrayList<Home_notices>? = null
        /**
         * currentPage is the page the next loop tick will show; bannerIndex is the notice position
         * last scrolled to.
         */
        var currentPage: Int = 0
        var bannerIndex: Int = 0

        private val imageAdapter: HeaderImagePagerAdapter by lazy(PlaySettingsFactory)
        private val noticesAdapter: NoticeAdapter by lazy(ContextDataFactory(context))

        init {
            // Full-width banner: paddings and side margins are cleared, and the pager and
            // placeholder get the same height, 38% of the screen width; e.g. 1080 px wide gives
            // (1080 * 0.38).toInt() = 410 px.
            recyclerItemView.viewPager_image.setPadding(0, 0, 0, 0)
            recyclerItemView.view_placeHolder_01.setPadding(0, 0, 0, 0)
            recyclerItemView.view_placeHolder_01.backgroundColorResource = R.color.white_01
            recyclerItemView.view_placeHolder_02.visibility = View.GONE
            val pagerParams = recyclerItemView.viewPager_image.layoutParams as ConstraintLayout.LayoutParams
            pagerParams.height = (ScreenUtils.getScreenWidth() * 0.38f).toInt()
            recyclerItemView.viewPager_image.layoutParams = pagerParams
            val placeHolderParams = recyclerItemView.view_placeHolder_01.layoutParams as ConstraintLayout.LayoutParams
            placeHolderParams.height = (ScreenUtils.getScreenWidth() * 0.38f).toInt()
            recyclerItemView.view_placeHolder_01.layoutParams = placeHolderParams

            recyclerItemView.view_placeHolder_01.rightMargin(0)
            recyclerItemView.view_placeHolder_01.leftMargin(0)
            recyclerItemView.viewPager_image.run {
                adapter = imageAdapter
                // offscreenPageLimit 3 keeps three pages on each side of the current one built.
                offscreenPageLimit = 3
            }
            recyclerItemView.recyclerView_notices.run {
                layoutManager = SpeedyLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = noticesAdapter
            }
            // A banner without a URL is treated as a station link and one with a URL as a web
            // link; each reports the click with Route main_banner before calling its listener.
            // bannerStation must be non-null, and a URL-less banner must carry a station, as both
            // are read with !!.
            imageAdapter.onItemClickListener = { item ->
                val data = item.bannerStation!!
                if (data.url.isNullOrEmpty()) {
                    val station = item.bannerStation!!.station
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_banner",
                        ActionType = "station",
                        StationId = station!!.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, IgnoreBaseResThird)
                    bannerIdClickListener?.invoke(station.id)
                } else {
                    val uri = data.url!!
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_banner",
                        ActionType = uri,
                        ActionName = "page"
                    ).onList({ it }, IgnoreBaseResFourth)
                    bannerUrlClickListener?.invoke(uri)
                }
            }
            noticesAdapter.onNoticeClickListener = { notice ->
                noticeClickListener?.invoke(notice)
            }
            recyclerItemView.viewPager_image.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Any scroll, including the one loopBanner triggers itself, cancels the
                    // pending tick and restarts the 5-second timer aimed at the page after
                    // position, so a manual swipe resets the countdown and the loop continues from
                    // where it stopped.
                    currentPage = position + 1
                    noticeJob?.cancel()
                    loopBanner()
                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

        // After 5 seconds shows the next banner page and scrolls the notice list one step.
        private fun loopBanner() {
            // Wraps past the last banner; e.g. with 3 banners and page 2 showing, currentPage is 3
            // and is reset to 0. setBanners must have run first, as banners is read with !!.
            if (currentPage >= banners!!.size) {
                currentPage = 0
            }
            // The job is launched in GlobalScope on the main thread, so it is not tied to the
            // view's lifetime; the next loop step cancels it before launching another.
            noticeJob = GlobalScope.launch(Dispatchers.Main) {
                delay(5000L)
                recyclerItemView.viewPager_image.setCurrentItem(currentPage)
                // The notice position advances one per tick and wraps; with 4 notices, index 3
                // becomes 4 and is reset to 0. With no notices the bound is 0, so it stays at 0.
                bannerIndex += 1
                if (bannerIndex >= notices?.size ?: 0)
                    bannerIndex = 0
                recyclerItemView.recyclerView_notices.scrollToPosition(bannerIndex)
            }
        }

        /**
         * Replaces every pager page with datas, fades out the placeholder group over 300 and
         * restarts rotation; datas must be non-null.
         */
        fun setBanners(datas: ArrayList<HeaderImagePagerAdapter.Data>?) {
            banners = datas
            imageAdapter.clearItems()
            for (b in banners!!)
                imageAdapter.addItem(b)
            imageAdapter.notifyDataSetChanged()
            recyclerItemView.group_placeHolder.hideWithFadeOut(300)
            noticeJob?.cancel()
            loopBanner()
        }

        /**
         * Wraps each notice in NoticeAdapter.Data and hands the whole list to the notice adapter.
         */
        fun setNotices(datas: ArrayList<Home_notices>?) {
            notices = datas
            noticesAdapter.setItems(notices?.map { NoticeAdapter.Data(it) } as MutableList<NoticeAdapter.Data>)
        }

        /**
         * Reapplies the 38% height each time the row is bound.
         */
        override fun bind(data: Data) {
            recyclerItemView.viewPager_image.layoutParams.height = (ScreenUtils.getScreenWidth() * 0.38f).toInt()
        }
    }

    /**
     * Horizontal list of live broadcasts under a section header, with a shimmer shown until
     * setLiveItems delivers data.
     */
    inner class LiveBroadcastView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var liveItems: ArrayList<ContextState.Data>? = null
        private val adapter: ContextState by lazy(ContextPlayerFactory(context))

        init {
            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = this@LiveBroadcastView.adapter
                }
                textView_sectionTitle.text = "라이브 방송"
                recyclerView_section.topPadding = this.context.dip(12)
                // The header tap is reported with Route main_live before liveMoreListener runs.
                view_sectionClick.throttleClicks {
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_live",
                        ActionType = "live",
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseD.INSTANCE)
                    liveMoreListener?.invoke()
                }
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.startShimmer()
                adapter.setOnUserClickListener { userId ->
                    bannerIdListener?.invoke(userId)
                }
                // Broadcast taps report broad_no as StationId and then pass the item to
                // liveClickListener.
                adapter.setOnBroadClickListener { item ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_live",
                        ActionType = "live",
                        StationId = item.broad_no,
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseE.INSTANCE)
                    liveClickListener?.invoke(item)
                }
            }

        }

        /**
         * A null list leaves the shimmer running; a non-null one, even empty, replaces the items
         * and fades the shimmer out over 444 if it is still visible.
         */
        fun setLiveItems(datas: ArrayList<ContextState.Data>?) {
            liveItems = datas
            if (liveItems != null) {
                adapter.setItems(datas!!)
                recyclerItemView.run {
                    shimmerLayout.stopShimmer()
                    if (shimmerLayout.visibility == View.VISIBLE) {
                        shimmerLayout.hideWithFadeOut(444)
                    }
                }

            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Horizontal list of recommended episodes with the same layout and shimmer handling as the
     * live section.
     */
    inner class RecommendEpisodeView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var episodes: ArrayList<RecommendEpisodeAdapter.Data>? = null
        private val adapter: RecommendEpisodeAdapter by lazy(ContextDownloadFactory(context))

        init {
            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = this@RecommendEpisodeView.adapter
                }
                textView_sectionTitle.text = "추천 에피소드"
                recyclerView_section.topPadding = this.context.dip(12)
                view_sectionClick.throttleClicks {
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_recommended_episode",
                        ActionType = "episode",
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseK.INSTANCE)
                    recommendMoreListener?.invoke()
                }
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.startShimmer()
                // playListener reports ActionName page and calls episodeClickListener, while
                // detailListener reports play and calls episodePlayListener; both send the episode
                // id as StationId.
                adapter.playListener = { item ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_recommended_episode",
                        ActionType = "episode",
                        StationId = item.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseL.INSTANCE)
                    episodeClickListener?.invoke(item)
                }
                adapter.detailListener = { item ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_recommended_episode",
                        ActionType = "episode",
                        StationId = item.id.toString(),
                        ActionName = "play"
                    ).onList({ it }, NoOpResponseM.INSTANCE)
                    episodePlayListener?.invoke(item)
                }
            }
        }

        /**
         * As with live items, the shimmer stops only once a non-null list arrives.
         */
        fun setEpisodes(datas: ArrayList<RecommendEpisodeAdapter.Data>?) {
            episodes = datas
            if (episodes != null) {
                adapter.setItems(datas!!)
                recyclerItemView.run {
                    shimmerLayout.stopShimmer()
                    if (shimmerLayout.visibility == View.VISIBLE) {
                        shimmerLayout.hideWithFadeOut(444)
                    }
                }
            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Horizontal list of best broadcasts; unlike the live section it starts no shimmer.
     */
    inner class BestBroadcastView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var bestItems: ArrayList<BestBroadcastAdapter.Data>? = null
        private val adapter: BestBroadcastAdapter by lazy(ContextSettingsFactory(context))

        init {
            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = this@BestBroadcastView.adapter
                }
                textView_sectionTitle.text = "베스트 방송"
                recyclerView_section.topPadding = this.context.dip(12)
                view_sectionClick.throttleClicks {
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_best",
                        ActionType = "station",
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseB.instance)
                    bestMoreListener?.invoke()
                }
                // The item callback supplies a station id, which is reported and then opened
                // through bannerIdClickListener, the same callback the header banners use.
                adapter.onItemClick = { station ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_best",
                        ActionType = "station",
                        StationId = station.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseC.INSTANCE)
                    bannerIdClickListener?.invoke(station)
                }
            }

        }

        /**
         * A null list keeps whatever items the adapter already holds.
         */
        fun setBestItems(datas: ArrayList<BestBroadcastAdapter.Data>?) {
            bestItems = datas
            if (datas != null) {
                adapter.setItems(datas)
            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Categories in a two-column vertical grid, with a wider 24 dp top padding and no header
     * arrow.
     */
    inner class CategoryView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var categories: ArrayList<CategoryAdapter.Data>? = null
        private val adapter: CategoryAdapter by lazy(ContextStorageFactory(context))

        init {

            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                    adapter = this@CategoryView.adapter
                }
                textView_sectionTitle.text = "카테고리"
                recyclerView_section.topPadding = this.context.dip(24)
                imageView_rightArrow.visibility = View.GONE
                // Neither the header tap nor an item tap is reported to the click API here, unlike
                // the other sections.
                view_sectionClick.throttleClicks {
                    categoryListener?.invoke(Category2.ALL)
                }
                adapter.onItemClick = { data ->
                    categoryListener?.invoke(data.category)
                }
            }
        }

        fun setCategories(datas: ArrayList<CategoryAdapter.Data>?) {
            categories = datas
            if (datas != null) {
                adapter.setItems(datas)
            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Sub-banner row reusing the header banner layout with the notice list hidden; its pages
     * rotate every 4 seconds through bannerJob.
     */
    inner class AdBannerItemView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner_view, parent, false)
    ) {
        private var adItems: ArrayList<HeaderImagePagerAdapter.Data>? = null
        private val adapter: HeaderImagePagerAdapter by lazy(DefaultSettingsFactory)

        init {
            recyclerItemView.run {
                recyclerView_notices.visibility = View.GONE
                viewPager_image.run {
                    adapter = this@AdBannerItemView.adapter
                    offscreenPageLimit = 3
                }

                // A banner with a station is reported by station id, otherwise by its URL; either
                // way bannerUrlClickListener then receives the URL, or an empty string when it is
                // null.
                adapter.onItemClickListener = { item ->
                    if(item.bannerStation!!.station!=null)
                        ApiClient.watchingApi.sendClickData(
                            Route = "main_sub_banner",
                            ActionType = "station",
                            StationId = item.bannerStation!!.station?.id.toString(),
                            ActionName = "page"
                        ).onList({ it }, IgnoreBaseResFirst)
                    else
                        ApiClient.watchingApi.sendClickData(
                            Route = "main_sub_banner",
                            ActionType = item.bannerStation!!.url,
                            ActionName = "page"
                        ).onList({ it }, IgnoreBaseResSecond)
                    bannerUrlClickListener?.invoke(item.bannerStation!!.url ?:"")
                }
            }

        }


        /**
         * Replaces the pages, fades out the placeholder and restarts rotation from page 0; datas
         * must be non-null.
         */
        fun setAdItems(datas: ArrayList<HeaderImagePagerAdapter.Data>?) {
            adItems = datas
            adapter.clearItems()
            for (a in adItems!!)
                adapter.addItem(a)
            adapter.notifyDataSetChanged()
            recyclerItemView.group_placeHolder.hideWithFadeOut(300)
            bannerJob?.cancel()
            // index is local to this call, so each call starts a fresh chain from page 0 after the
            // old job is cancelled.
            var index = 0

            // Shows the current page, then schedules the next one in 4 seconds.
            fun advance() {
                // Trace with 3 pages: ticks show 0, 1 and 2 while index climbs to 3; on the fourth
                // tick index 3 wraps to 0 and page 0 is shown again.
                if (index >= adItems!!.size) {
                    index = 0
                }
                recyclerItemView.viewPager_image.setCurrentItem(index)
                // The next tick is launched from inside this job, so bannerJob always points at
                // the pending step and one cancel stops the whole chain.
                bannerJob = GlobalScope.launch(Dispatchers.Main) {
                    delay(4000L)
                    advance()
                }
                index += 1

            }
            advance()
        }

        /**
         * Height is a third of the screen width minus 56 dp; e.g. 1080 px at density 3 gives (1080
         * - 168) / 3 = 304 px for the pager and both placeholders.
         */
        override fun bind(data: Data) {
            recyclerItemView.run {
                val h = ((ScreenUtils.getScreenWidth() - context.dip(56)) * (1f / 3f)).toInt()
                viewPager_image.layoutParams.height = h
                view_placeHolder_01.layoutParams.height = h
                view_placeHolder_02.layoutParams.height = h
            }
        }
    }

    /**
     * Row of native ads from NativeAdManager, shown as pager pages that rotate every 2 seconds
     * through adLoopJob.
     */
    inner class TnkBannerView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner_view, parent, false)
    ) {
        private val tnkBannerAdapter: HeaderImagePagerAdapter by lazy(AutoSettingsFactory)
        private val adManager: NativeAdManager by lazy(NativeAdFactory(context))
        /**
         * Computed once per holder as (screen width - 56 dp) / 3.5; e.g. 1080 px at density 3
         * gives 912 / 3.5 = 260.57, applied as 260 px.
         */
        private val bannerHeight = (ScreenUtils.getScreenWidth() - recyclerItemView.context.dip(56)) * (1f / 3.5f)

        init {
            recyclerItemView.run {
                recyclerView_notices.visibility = View.GONE
                viewPager_image.layoutParams.height = bannerHeight.toInt()
                view_placeHolder_01.layoutParams.height = bannerHeight.toInt()
                view_placeHolder_02.layoutParams.height = bannerHeight.toInt()
                viewPager_image.run {
                    adapter = tnkBannerAdapter
                    // offscreenPageLimit 5 keeps up to five pages on each side of the current one
                    // built.
                    offscreenPageLimit = 5
                }
                tnkBannerAdapter.onItemClickListener = IgnoreSettingsEvent
            }
        }

        /**
         * Registers the load callbacks and then calls prepareAds; each call replaces the listener,
         * and rotation starts only from onLoad.
         */
        fun loadAds() {
            adManager.setManagerListener(object : NativeAdManagerListener {
                override fun onLoad() {
                    AppLog.log("homeBanner > adManager onLoad is called")
                    // On success the row takes its content height in place of a fixed one.
                    recyclerItemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    tnkBannerAdapter.clearItems()
                    // At most five ads are shown.
                    for (i in listOf(0, 1, 2, 3, 4)) {
                        // Adds at most uniqueAdCount ads, capped at five; e.g. with uniqueAdCount
                        // 3, indices 0 to 2 each take nextAdItem and 3 and 4 are skipped.
                        if (i < adManager.uniqueAdCount) {
                            val ad = adManager.nextAdItem()
                            tnkBannerAdapter.addItem(
                                HeaderImagePagerAdapter.Data(
                                    adItem = ad
                                )
                            )
                        }
                    }
                    tnkBannerAdapter.notifyDataSetChanged()
                    recyclerItemView.group_placeHolder.hideWithFadeOut(300)
                    adLoopJob?.cancel()
                    var index = 0

                    // Shows the current ad page, then schedules the next one in 2 seconds.
                    fun advance() {
                        // Wraps by the adapter's page count; with 3 ads the pages go 0, 1, 2, 0 at
                        // 2-second steps, and with none index stays 0.
                        if (index >= tnkBannerAdapter.count) {
                            index = 0
                        }
                        recyclerItemView.viewPager_image.setCurrentItem(index)
                        adLoopJob = GlobalScope.launch(Dispatchers.Main) {
                            delay(2000L)
                            advance()
                        }
                        index += 1

                    }
                    advance()
                }

                override fun onFailure(i: Int) {
                    AppLog.log("homeBanner > native ad manager onFailure $i")
                    // On failure the row shrinks to a height of 1 px, so it takes almost no space
                    // in the list.
                    recyclerItemView.layoutParams.height = 1
                }
            })
            adManager.prepareAds()
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Vertical list of new episodes with a 76 dp bottom spacer; it starts no shimmer.
     */
    inner class NewEpisodeView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var episodes: ArrayList<PodListAdapter.ItemData>? = null
        private val adapter: PodListAdapter by lazy(ContextEpisodeFactory(context))

        init {

            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = this@NewEpisodeView.adapter
                }
                textView_sectionTitle.text = "신규 에피소드"
                view_bottomMargin.layoutParams.height = this.context.dip(76)
                view_sectionClick.throttleClicks {
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_new_episode",
                        ActionType = "episode",
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseF.INSTANCE)
                    newEpisodeMoreListener?.invoke()
                }
                // onBroadcastClick reports ActionName page and calls episodeClickListener;
                // onEpisodeClick reports play and calls episodePlayListener. Each item must carry
                // an episodeStation.
                adapter.onBroadcastClick = { item ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_new_episode",
                        ActionType = "episode",
                        StationId = item.episodeStation!!.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseG.INSTANCE)
                    episodeClickListener?.invoke(item.episodeStation!!)
                }
                adapter.onEpisodeClick = { item ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_new_episode",
                        ActionType = "episode",
                        StationId = item.episodeStation!!.id.toString(),
                        ActionName = "play"
                    ).onList({ it }, NoOpResponseH.INSTANCE)
                    episodePlayListener?.invoke(item.episodeStation!!)
                }
            }

        }

        /**
         * A null list leaves the current episodes in place.
         */
        fun setEpisodes(datas: ArrayList<PodListAdapter.ItemData>?) {
            episodes = datas
            if (datas != null) {
                adapter.setItems(datas)
            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Horizontal list of papers with a shimmer until setPapers receives a non-null list.
     */
    inner class PaperView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var papers: ArrayList<PaperAdapter.Data>? = null
        private val adapter: PaperAdapter by lazy(ContextPremiumFactory(context))

        init {

            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = this@PaperView.adapter
                }
                textView_sectionTitle.text = "페이퍼"
                recyclerView_section.topPadding = this.context.dip(12)
                view_sectionClick.throttleClicks {
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_paper",
                        ActionType = "paper",
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseI.INSTANCE)
                    paperMoreListener?.invoke()
                }
                shimmerLayout.visibility = View.VISIBLE
                shimmerLayout.startShimmer()
                // Paper taps report the paper id as StationId before paperClickListener runs.
                adapter.setOnPaperClickListener { paper ->
                    ApiClient.watchingApi.sendClickData(
                        Route = "main_paper",
                        ActionType = "paper",
                        StationId = paper.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseJ.INSTANCE)
                    paperClickListener?.invoke(paper)
                }
            }

        }

        fun setPapers(datas: ArrayList<PaperAdapter.Data>?) {
            papers = datas
            if (papers != null) {
                adapter.setItems(datas!!)
                recyclerItemView.run {
                    shimmerLayout.stopShimmer()
                    if (shimmerLayout.visibility == View.VISIBLE) {
                        shimmerLayout.hideWithFadeOut(444)
                    }
                }
            }
        }

        override fun bind(data: Data) {

        }
    }

    /**
     * Vertical episode list for one tag; the tag, set by bindTagEpisodes, supplies both the title
     * and the click route.
     */
    inner class TagView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)
    ) {
        private var episodes: ArrayList<PodListAdapter.ItemData>? = null
        private val adapter: PodListAdapter by lazy(ContextEpisodeListFactory(context))
        /**
         * Must be set before any tap, since every click handler here reads it with !!.
         */
        var tag: Tag? = null

        init {

            recyclerItemView.run {
                recyclerView_section.run {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = this@TagView.adapter
                }
                view_bottomMargin.layoutParams.height = this.context.dip(76)
                view_sectionClick.throttleClicks {
                    // The route embeds the tag id; e.g. tag id 7 gives main_tag_7, and the header
                    // tap also sends that id as StationId.
                    val route = "main_tag_${this@TagView.tag!!.id}"
                    ApiClient.watchingApi.sendClickData(
                        Route = route,
                        ActionType = "tag_episode",
                        StationId = this@TagView.tag!!.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseN.INSTANCE)
                    tagClickListener?.invoke(this@TagView.tag!!)
                }
                adapter.onBroadcastClick = { item ->
                    val route = "main_tag_${this@TagView.tag!!.id}"
                    ApiClient.watchingApi.sendClickData(
                        Route = route,
                        ActionType = "tag_episode",
                        StationId = item.episodeStation!!.id.toString(),
                        ActionName = "page"
                    ).onList({ it }, NoOpResponseO.INSTANCE)
                    episodeClickListener?.invoke(item.episodeStation!!)
                }
                adapter.onEpisodeClick = { item ->
                    val route = "main_tag_${this@TagView.tag!!.id}"
                    ApiClient.watchingApi.sendClickData(
                        Route = route,
                        ActionType = "tag_episode",
                        StationId = item.episodeStation!!.id.toString(),
                        ActionName = "play"
                    ).onList({ it }, NoOpResponseP.INSTANCE)
                    episodePlayListener?.invoke(item.episodeStation!!)
                }
            }

        }

        fun setEpisodes(datas: ArrayList<PodListAdapter.ItemData>?) {
            episodes = datas
            if (datas != null) {
                adapter.setItems(datas)
            }
        }

        override fun bind(data: Data) {
            // bind runs after onCreateItemViewHolder has replayed the deferred lambda that sets
            // tag, so a tag titled news shows as #news.
            recyclerItemView.textView_sectionTitle.text = "#${tag?.title}"
        }
    }
}
