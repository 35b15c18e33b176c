/*
 * Shows a user's broadcast profile screen, with tabbed sections for home, own broadcasts,
 * sponsorships and comments, each backed by its own RecyclerView adapter. onViewCreated seeds the
 * inner ViewModel, attaches the adapters, wires tab, scroll, refresh and item listeners, and then
 * asks HomePresenter to refresh. User actions call presenter load methods, and paging for the
 * three list sections shares a single pageIndex on the ViewModel. Detail screens are added into a
 * frame through ViewModel.pushFragment and tracked on its own stack, which notifyResult removes
 * one entry at a time. The userId setter and most helpers look up views, so they only work after
 * the view exists.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.view.NeedLoginView
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity
import com.belmerex.podfreeca.app.audio_record.AudioRecordData
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.app.adapter.CollapseStateListener
import com.belmerex.podfreeca.app.adapter.CommentAdapter
import com.belmerex.podfreeca.app.adapter.EpisodeAdapter
import com.belmerex.podfreeca.app.adapter.MyBroadAdapter
import com.belmerex.podfreeca.app.adapter.MyBroadcastAdapter
import com.belmerex.podfreeca.app.adapter.SponsorAdapter
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.checkdonation.CommentFilter
import com.belmerex.podfreeca.app.checkdonation.DonationFilter
import com.belmerex.podfreeca.app.fighting.CommentFilter as StatusFilter
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.ProfileRes
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.requireView
import app.BaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.dispatcher.PermissionRequest
import java.util.Stack
import kotlin.properties.Delegates

/**
 * A BaseFragment that owns the screen's adapters, scroll listeners and presenter, and keeps its
 * mutable screen state in the inner ViewModel.
 */
class MenuBroadcastFragment : BaseFragment() {

    override val fragmentTag: String
        get() = "Menu_broadcastFragment"

    companion object {
        /**
         * The lazy viewModel initializer overwrites this each time an instance's viewModel is
         * first read, so it refers to the ViewModel of the instance that did so most recently.
         */
        lateinit var currentViewModel: ViewModel

        /**
         * Puts the user id into the arguments. onViewCreated reads it back with the same key, so
         * both strings must stay in step.
         */
        fun newInstance(userId: Long): MenuBroadcastFragment {
            val args = Bundle()
            args.putLong("Menu_broadcastFragmentNew.KEY_USER_ID", userId)
            return MenuBroadcastFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Built on first access. Because ViewModel is an inner class, it can read the fragment's views
     * and adapters directly.
     */
    val viewModel: ViewModel by lazy {
        ViewModel().also { currentViewModel = it }
    }

    /**
     * The three paging listeners are null until bindListeners creates them. Tab and refresh
     * handlers use safe calls, so a reset before that point does nothing.
     */
    var broadLoadMore: LoadMoreScrollListener? = null
        private set
    var sponLoadMore: LoadMoreScrollListener? = null
        private set
    var commentLoadMore: LoadMoreScrollListener? = null
        private set

    /**
     * Receives this fragment, and all loading and dialog actions on the screen are sent to it.
     */
    val presenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    /**
     * Each adapter is created on first access by the named lazy initializer object.
     * setupRecyclerViews and bindListeners are the first to touch them.
     */
    val homeRecentEpisodeAdapter: EpisodeAdapter by lazy(HeaderAdapterFactory)
    val homeBroadAdapter: MyBroadcastAdapter by lazy(BroadAdapterFactory)

    val myBroadAdapter: MyBroadAdapter by lazy(ItemAdapterFactory)

    val myDonationAdapter: SponsorAdapter by lazy(PickerAdapterFactory)

    val myCommentAdapter: CommentAdapter by lazy(FooterAdapterFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_menu_broadcast_new, container, false)
    }

    /**
     * Lint suppression for the permission-result check, since the result is routed by hand on the
     * next lines.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results to the generated permission helper. That
        // helper then calls showImagePicker, downEpisode or the denial handlers.
        EpisodePermissionsKt.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These assignments run after the view is inflated because the delegated setters, and the
        // userId setter, act on views.
        viewModel.currentMenu = SectionType.HOME
        viewModel.current_filterDonation = DonationFilter.ALL
        viewModel.current_filterComment = CommentFilter.ALL
        viewModel.selectedFilter = StatusFilter.ALL
        // Bundle.getLong returns 0 for a missing key, so the elvis fallback to the current uid
        // applies only when arguments is null. A zero id takes the login-prompt branch of the
        // userId setter.
        viewModel.userId = arguments?.getLong("Menu_broadcastFragmentNew.KEY_USER_ID")
                ?: AuthPreferences.instance.currentUid

        // The adapters must be attached and the listeners bound before the first refresh, so that
        // incoming data and clicks have somewhere to go.
        setupRecyclerViews()
        bindListeners()

        presenter.refresh(true)
    }

    override fun onDestroyView() {
        // Stops any sponsor audio that is playing before the views go away.
        presenter.clearSponsorPlayback()
        super.onDestroyView()
    }

    /**
     * Removes the most recent pushed fragment, if there is one, and reports through onPop. It
     * passes false when this screen handled the pop and true when nothing was left to remove.
     */
    override fun notifyResult(onPop: (detached: Boolean) -> Unit) {
        if(viewModel.backStack.isNotEmpty()) {
            // Uses the same slide animations as pushFragment, so a pop mirrors the push.
            // commitAllowingStateLoss lets the removal run even after state has been saved.
            baseActivity.supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .remove(viewModel.backStack.pop())
                    .commitAllowingStateLoss()

            // The back button stays visible while any pushed fragment remains. For example, with
            // two pushed fragments it stays visible after one pop and hides after the second.
            MainActivity.viewModel.isShowBackButton = viewModel.backStack.isNotEmpty()

            onPop.invoke(false)
        } else {
            onPop.invoke(true)
        }
    }

    /**
     * Continues a permission request after a rationale, without showing any UI of its own.
     */
    fun notifyResult(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Called from the permission helper once storage access is granted. It runs downloadEpisodes
     * in a new coroutine on the main dispatcher for each call.
     */
    fun downEpisode(episode: Array<EpisodeStation>) {
        CoroutineScope(Dispatchers.Main).launch {
            downloadEpisodes(episode)
        }
    }

    fun scrollBroadListToTop() {
        // Returns quietly when the fragment is detached, because requireView would throw then.
        if(!isAdded) {
            return
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView_myBroad).scrollToPosition(0)
    }

    /**
     * Reports whether the own-broadcast list has scrolled past a fixed threshold. It is false when
     * the fragment is detached.
     */
    fun isBroadListScrolled(): Boolean {
        if(!isAdded) {
            return false
        }

        val recyclerView_myBroad = requireView().findViewById<RecyclerView>(R.id.recyclerView_myBroad)

        // The threshold compares against computeVerticalScrollOffset, so it is in whatever units
        // that RecyclerView's layout manager reports.
        return recyclerView_myBroad.computeVerticalScrollOffset() >= 192
    }

    /**
     * Attaches each lazily built adapter to its RecyclerView by id, then adjusts the profile image
     * once it has been laid out.
     */
    private fun setupRecyclerViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView_recentEpisode).adapter = homeRecentEpisodeAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_broad).adapter = homeBroadAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_myBroad).adapter = myBroadAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerView_mySpon).adapter = myDonationAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_myComment).adapter = myCommentAdapter

        // Centers the profile image on a line 78dp from the top once its height is known
        postMainDelay({
            // This runs in a posted callback with zero delay, so the view has been measured and
            // its height is no longer zero.
            val imageView_profileImage = requireView().findViewById<ImageView>(R.id.imageView_profileImage)

            (imageView_profileImage.layoutParams as ConstraintLayout.LayoutParams).topMargin = requireActivity().dip(78) - (imageView_profileImage.height/2)
            // Assigning the same params object back triggers a relayout. For example, a 100px-high
            // image with dip(78) = 234px gets a top margin of 184px.
            imageView_profileImage.layoutParams = imageView_profileImage.layoutParams
        }, 0L)
    }

    /**
     * Wires every user interaction on the screen. It depends on the adapters already being
     * attached and on the RecyclerViews having a LinearLayoutManager, since each paging listener
     * casts to one.
     */
    private fun bindListeners() {
        requireView().findViewById<NeedLoginView>(R.id.needLogin).onClickToSignIn = {
            AuthPreferences.instance.showLoginDialog(baseActivity)
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        /// Menu/Tab
        ////////////////////////////////////////////////////////////////////////////////////////
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tabs are matched by their literal label text, so a label that differs from these
            // strings selects no section.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if(tab?.text == "홈") {
                    viewModel.currentMenu = SectionType.HOME

                    // For home, the section is set before a refresh(false). Reselecting the same
                    // tab does nothing, because onTabReselected is empty.
                    presenter.refresh(false)
                } else if (tab?.text == "내방송") {
                    // pageIndex is shared by the three list sections, so each tab switch starts
                    // paging again from page 1 and resets its listener's internal count.
                    // currentMenu is assigned only after the load request is issued.
                    viewModel.pageIndex = 1
                    broadLoadMore?.reset()

                    presenter.loadBroadcasts()

                    viewModel.currentMenu = SectionType.BROAD
                } else if (tab?.text == "후원") {
                    viewModel.pageIndex = 1
                    sponLoadMore?.reset()

                    presenter.loadSponsors()

                    viewModel.currentMenu = SectionType.SPON
                } else if (tab?.text == "댓글") {
                    viewModel.pageIndex = 1
                    commentLoadMore?.reset()

                    presenter.loadComments()

                    viewModel.currentMenu = SectionType.COMMENT
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView_myBroad).run {
            // Each scroll-to-end advances the shared page by one and fetches the next page of own
            // broadcasts. There is no empty-list guard here, unlike the sponsor and comment lists.
            broadLoadMore = object: LoadMoreScrollListener(layoutManager as LinearLayoutManager){
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    viewModel.pageIndex++

                    presenter.loadBroadcasts()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView_mySpon).run {
            sponLoadMore = object: LoadMoreScrollListener(layoutManager as LinearLayoutManager){
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    AppLog.log("loadMore_mySpon is called /// viewModel.pageIndex : ${viewModel.pageIndex}, page: $page, totalItemsCount: $totalItemsCount")

                    // Skips paging while no sponsorships are loaded, so an empty list never asks
                    // for page 2.
                    if(myDonationAdapter.items.isEmpty()) {
                        return
                    }

                    viewModel.pageIndex++

                    presenter.loadSponsors()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView_myComment).run {
            commentLoadMore = object: LoadMoreScrollListener(layoutManager as LinearLayoutManager){
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    AppLog.log("loadMore_myComment is called /// viewModel.pageIndex : ${viewModel.pageIndex}, page: $page, totalItemsCount: $totalItemsCount")

                    // Like the sponsor list, paging waits until at least one comment is loaded.
                    if(myCommentAdapter.items.isEmpty()) {
                        return
                    }

                    viewModel.pageIndex++

                    presenter.loadComments()
                }
            }
        }

        // The non-null assertions hold because the three listeners were assigned just above.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_myBroad).addOnScrollListener(broadLoadMore!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_mySpon).addOnScrollListener(sponLoadMore!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_myComment).addOnScrollListener(commentLoadMore!!)

        // Swipe-to-refresh is enabled only while the app bar is fully expanded. A pull made while
        // the header is collapsed or partway collapsed scrolls content instead of refreshing.
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object: CollapseStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: CollapseStateListener.AppBarState?) {
                val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                swipeRefreshLayout.isEnabled = (state == CollapseStateListener.AppBarState.EXPANDED)
            }
        })

        ////////////////////////////////////////////////////////////////////////////////////////
        /// Refresh
        ////////////////////////////////////////////////////////////////////////////////////////
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Reloads only the section in view. The list sections go back to page 1 and clear
            // their paging counters first, so stale page numbers are not reused.
            when (viewModel.currentMenu) {
                SectionType.HOME -> {
                    presenter.refresh(true)
                }
                SectionType.BROAD -> {
                    viewModel.pageIndex = 1
                    broadLoadMore?.reset()

                    presenter.loadBroadcasts()
                }
                SectionType.SPON -> {
                    viewModel.pageIndex = 1
                    sponLoadMore?.reset()


                    presenter.loadSponsors()
                }
                SectionType.COMMENT -> {
                    viewModel.pageIndex = 1
                    commentLoadMore?.reset()

                    presenter.loadComments()
                }
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        /// Update Image
        ////////////////////////////////////////////////////////////////////////////////////////
        requireView().findViewById<ImageView>(R.id.imageView_updateImage).onClick {
            // Goes through the permission check first. showImagePicker runs only once access is
            // granted.
            EpisodePermissionsKt.showImagePickerWithPermissionCheck(this@MenuBroadcastFragment)
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        /// Adapter Callbacks
        ////////////////////////////////////////////////////////////////////////////////////////
        homeBroadAdapter.setOnItemClickListener { item ->
            if(viewModel.isMyUser()) {
                val myBroadcastingFragment = MyBroadcastingFragment().apply {
                    arguments = Bundle().apply {
                        putLong("MyBroadcastingFragment.KEY_STATION_ID", item.station.id)
                    }
                }

                viewModel.pushFragment(myBroadcastingFragment, false)

                // The listener is static on the target class and replaces any earlier one. A user
                // tapped inside that screen opens a new MenuBroadcastFragment for that user on
                // this screen's stack.
                MyBroadcastingFragment.userClickListener = { userId ->
                    viewModel.pushFragment(newInstance(userId), false)
                }
            } else {
                val broadcastingFragment = BroadcastingFragment().apply {
                    arguments = Bundle().apply {
                        putLong("BroadcastingFragment.KEY_STATION_ID", item.station.id)
                    }
                }

                viewModel.pushFragment(broadcastingFragment, false)

                BroadcastingFragment.userIdListener = { userId ->
                    viewModel.pushFragment(newInstance(userId), false)
                }
            }
        }

        // The episode items are assumed to carry an episodeStation, and the non-null assertion
        // throws if one does not.
        homeRecentEpisodeAdapter.setOnItemClickListener { item ->
            EpisodeDetailActivity.start(baseActivity, item.episodeStation!!)
        }

        homeRecentEpisodeAdapter.setOnDownloadClickListener { item ->
            EpisodePermissionsKt.downEpisodeWithPermissionCheck(this@MenuBroadcastFragment, arrayOf(item.episodeStation!!))
        }

        homeRecentEpisodeAdapter.setOnPlayClickListener { item ->
            PlayerActivity.start(baseActivity, item.episodeStation!!)
        }

        // Hides the "more" label and shows its spinner, then requests the next presenter page.
        // Restoring the label is left to whatever handles the loaded data.
        requireView().findViewById<TextView>(R.id.textView_homeRecentEpisodeMore).onClick {
            requireView().findViewById<TextView>(R.id.textView_homeRecentEpisodeMore).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(R.id.loading_homeRecentEpisodeMore).visibility = View.VISIBLE

            presenter.episodePage++
            presenter.loadEpisodes()
        }

        requireView().findViewById<TextView>(R.id.textView_homeBroadMore).onClick {
            requireView().findViewById<TextView>(R.id.textView_homeBroadMore).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(R.id.loading_homeBroadMore).visibility = View.VISIBLE

            presenter.broadPage++
            presenter.loadBroadPage()
        }

        // The header opens the register/edit screen, and when that screen reports back the station
        // list is refreshed.
        myBroadAdapter.onHeaderClick = {
            RegisterEditBroadcastingActivity.start(baseActivity) {
                presenter.refreshStations()
            }
        }

        myBroadAdapter.setOnItemClickListener { item ->
            val myBroadcastingFragment = MyBroadcastingFragment().apply {
                arguments = Bundle().apply {
                    putLong("MyBroadcastingFragment.KEY_STATION_ID", item.station_Category_User.id)
                }
            }

            viewModel.pushFragment(myBroadcastingFragment, false)

            MyBroadcastingFragment.userClickListener = { userId ->
                viewModel.pushFragment(newInstance(userId), false)
            }
        }

        myDonationAdapter.onFilterDonation = {
            presenter.showSponFilterDialog()
        }

        myDonationAdapter.onFilterComment = {
            presenter.showCommentFilterDialog()
        }

        // Opens the player for the sponsored episode. This requires sponable and its episode to be
        // present.
        myDonationAdapter.onCommentClick = { item ->
            PlayerActivity.start(baseActivity, item.sponsor.sponable?.episode!!)
        }

        myDonationAdapter.onAudioClick = { item ->
            presenter.toggleSponsor(item)
        }

        // A sponsorship whose sponable_type is "comment" is treated as an episode reply, and
        // anything else as a broadcast reply. The title comes from the station for broadcasts and
        // from the episode otherwise, and falls back to an empty string.
        myDonationAdapter.onReplyClick = { item ->
            val type = if (item.sponsor.sponable_type == "comment") StationType.EPISODE else StationType.BROADCAST
            val title = if (type == StationType.BROADCAST) {
                item.sponsor.station?.title ?: ""
            } else {
                item.sponsor.sponable?.episode?.title ?: ""
            }

            val audioRecordData = AudioRecordData(item.sponsor.sponable!!.id, item.sponsor.user!!.nickname!!,
                    item.sponsor.sponable!!.cash!!, type, title)

            AudioRecordActivity.launch(baseActivity, audioRecordData) { audio ->
                item.sponsor.sponable!!.audio = audio
                // The recorded audio is stored on the sponsored item itself, so redrawing the
                // whole list shows it without a reload.
                myDonationAdapter.notifyDataSetChanged()
            }
        }

        myDonationAdapter.onEpisodeClick = { item ->
            val broadcastingFragment = BroadcastingFragment().apply {
                arguments = Bundle().apply {
                    putLong("BroadcastingFragment.KEY_STATION_ID", item.sponsor.station!!.id)
                }
            }

            viewModel.pushFragment(broadcastingFragment, false)

            BroadcastingFragment.userIdListener = { userId ->
                viewModel.pushFragment(newInstance(userId), false)
            }
        }

        // Shows a notice for a deleted episode first, and otherwise for an inactive station. In
        // any other case the tap does nothing.
        myDonationAdapter.onDefaultClick = { item ->
            if (item.sponsor.sponable?.episode?.deleted == true) {
                AlertDialog.Builder(context)
                        .setMessage("삭제된 에피소드입니다.")
                        .setPositiveButton("확인", null).show()
            } else {
                val station = item.sponsor.station
                if (station != null && !station.active) {
                    AlertDialog.Builder(context)
                            .setMessage("비활성화된 방송입니다.")
                            .setPositiveButton("확인", null).show()
                }
            }
        }

        myCommentAdapter.headerClickListener = {
            presenter.showSortDialog()
        }

        // A comment on an episode opens the episode detail screen. Otherwise the comment is taken
        // to belong to a station, which then must not be null.
        myCommentAdapter.setOnItemClickListener { item ->
            if (item.comment.episode != null) {
                EpisodeDetailActivity.start(baseActivity, item.comment.episode!!)
            } else {
                val broadcastingFragment = BroadcastingFragment().apply {
                    arguments = Bundle().apply {
                        putLong("BroadcastingFragment.KEY_STATION_ID", item.comment.station!!.id)
                    }
                }

                viewModel.pushFragment(broadcastingFragment, false)

                BroadcastingFragment.userIdListener = { userId ->
                    viewModel.pushFragment(newInstance(userId), false)
                }
            }
        }
    }

    /**
     * Tries the app-details settings page for this package. If no activity handles it, it falls
     * back to the list of installed apps, and both use request code 1004.
     */
    fun openAppSettings() {
        try {
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.parse("package:${baseActivity.packageName}"))
            startActivityForResult(intent, 1004)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()

            Log.e("DashBoardFragment", "${e}")

            val intentActivityLevel = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
            startActivityForResult(intentActivityLevel, 1004)
        }
    }

    /**
     * Holds the screen state. Most properties are delegated to observer objects given this
     * ViewModel, and some are also given the fragment, so every assignment passes through the
     * observer's setter.
     */
    inner class ViewModel {
        /**
         * Tracks only fragments pushed by pushFragment, in push order. notifyResult pops from the
         * top.
         */
        val backStack = Stack<BaseFragment>()

        ////////////////////////////////////////////////////////////////////////////////////////
        /// User Id
        ////////////////////////////////////////////////////////////////////////////////////////
        var userId = AuthPreferences.instance.currentUid
            set(value) {
                field = value

                // The tabs and the image-edit button are shown only when viewing the signed-in
                // user.
                if(value == AuthPreferences.instance.currentUid) {
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.imageView_updateImage).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.imageView_updateImage).visibility = View.GONE
                }

                // A zero id hides the content and shows the login prompt. It also empties the home
                // adapters so no earlier user's items remain on screen.
                if(field == 0L) {
                    requireView().findViewById<LinearLayout>(R.id.linearLayout_content).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.needLoginContainer).visibility = View.VISIBLE

                    homeRecentEpisodeAdapter.setItems(ArrayList())
                    homeBroadAdapter.setItems(ArrayList())
                } else {
                    requireView().findViewById<LinearLayout>(R.id.linearLayout_content).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.needLoginContainer).visibility = View.GONE
                }
            }

        fun isMyUser(): Boolean = userId == AuthPreferences.instance.currentUid

        val fragment: MenuBroadcastFragment
            get() = this@MenuBroadcastFragment


        ////////////////////////////////////////////////////////////////////////////////////////
        /// Menu/Tab
        ////////////////////////////////////////////////////////////////////////////////////////
        var currentMenu: SectionType by TabVisibilityObserver(SectionType.HOME, this@MenuBroadcastFragment, this)


        ////////////////////////////////////////////////////////////////////////////////////////
        /// Profile
        ////////////////////////////////////////////////////////////////////////////////////////
        var profileData: ProfileRes by ProfileObserver(ProfileRes(), this@MenuBroadcastFragment, this)


        ////////////////////////////////////////////////////////////////////////////////////////
        /// 최근 업데이트 에피소드
        ////////////////////////////////////////////////////////////////////////////////////////
        var recentEpisodeDatas: ArrayList<EpisodeAdapter.EpisodeItem> by RecentEpisodeObserver(ArrayList<EpisodeAdapter.EpisodeItem>(), this@MenuBroadcastFragment, this)
        /**
         * Starts as true, so the recent-episode section begins in its loading state.
         */
        var isLoadingRecentEpisode: Boolean by LoadingObserver(true, this@MenuBroadcastFragment, this)

        ////////////////////////////////////////////////////////////////////////////////////////
        /// 내방송
        ////////////////////////////////////////////////////////////////////////////////////////
        var homeBroadDatas: ArrayList<MyBroadcastAdapter.BroadcastData> by BroadObserver(ArrayList<MyBroadcastAdapter.BroadcastData>(), this@MenuBroadcastFragment, this)
        /**
         * These list and filter delegates are passed null where others get the fragment, along
         * with the initial value and this ViewModel.
         */
        var myBroadDatas: ArrayList<MyBroadAdapter.AdapterItem> by BroadListObserver(null, ArrayList<MyBroadAdapter.AdapterItem>(), this)


        ////////////////////////////////////////////////////////////////////////////////////////
        /// 후원
        ////////////////////////////////////////////////////////////////////////////////////////
        var current_filterDonation: DonationFilter by DonationFilterObserver(null, DonationFilter.ALL, this)
        var current_filterComment: CommentFilter by CommentFilterObserver(null, CommentFilter.ALL, this)

        var myDonationDatas: ArrayList<SponsorAdapter.SponItem> by SponsorListObserver(null, ArrayList<SponsorAdapter.SponItem>(), this)


        ////////////////////////////////////////////////////////////////////////////////////////
        /// 댓글
        ////////////////////////////////////////////////////////////////////////////////////////
        var selectedFilter: StatusFilter by TypeObserver(StatusFilter.WAITING, this@MenuBroadcastFragment, this)

        var myCommentDatas: ArrayList<CommentAdapter.CommentItem> by CommentListObserver(ArrayList<CommentAdapter.CommentItem>(), this@MenuBroadcastFragment, this)

        /**
         * The page number for whichever list section is active. It starts at 1 and is reset on
         * every tab switch or refresh.
         */
        var pageIndex = 1

        /**
         * The flag is saved even when detached. The text view is updated only while the fragment
         * is added.
         */
        fun setDonationEmpty(isEmpty: Boolean) {
            this.donationEmpty = isEmpty

            if(!isAdded) {
                return
            }

            if(donationEmpty) {
                requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
                // Builds the empty-state text from three spans at relative sizes 1.52, 0.1 and
                // 1.07. The tiny middle line adds a small gap between the heading and the hint.
                requireView().findViewById<TextView>(R.id.textView_empty).text =
                        SpanUtils.concat(
                                SpanUtils.span("후원이 없습니다.", 1.52f, R.color.black_03),
                                SpanUtils.span("\n", 0.1f),
                                SpanUtils.span("\n방송을 만들고, 에피소드를 올려보세요 :)", 1.07f, R.color.black_06__sub_text))
            } else {
                requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
            }
        }

        private var donationEmpty = false

        /**
         * Uses the same textView_empty as the sponsor section, so whichever setter runs last
         * decides what it shows.
         */
        fun setCommentEmpty(isEmpty: Boolean) {
            this.commentEmpty = isEmpty

            if(!isAdded) {
                return
            }

            if(commentEmpty) {
                requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.textView_empty).text =
                        SpanUtils.concat(
                                SpanUtils.span("댓글 없습니다.", 1.52f, R.color.black_03),
                                SpanUtils.span("\n", 0.1f),
                                SpanUtils.span("\n방송을 만들고, 에피소드를 올려보세요 :)", 1.07f, R.color.black_06__sub_text))
            } else {
                requireView().findViewById<TextView>(R.id.textView_empty).visibility = View.GONE
            }
        }

        private var commentEmpty = false


        ////////////////////////////////////////////////////////////////////////////////////////
        /// Navigation
        ////////////////////////////////////////////////////////////////////////////////////////
        fun pushFragment(fragment: BaseFragment, replace: Boolean) {
            if(!isAdded) {
                return
            }

            MainActivity.viewModel.isShowBackButton = true

            backStack.push(fragment)

            baseActivity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right).also {
                        if(replace) {
                            it.replace(R.id.frameLayout_detail_broadcast_tab, fragment)
                        } else {
                            it.add(R.id.frameLayout_detail_broadcast_tab, fragment)
                        }
                    }
                    .addToBackStack(null).commitAllowingStateLoss()
        }
    }

    /**
     * Called by the permission helper once access is granted. It runs the picker coroutine on the
     * main dispatcher.
     */
    fun showImagePicker() {
        CoroutineScope(Dispatchers.Main).launch {
            ImagePickerCoroutine(this@MenuBroadcastFragment).invokeSuspend()
        }
    }

    /**
     * Shown by the permission helper when access is refused.
     */
    fun showPermissionDeniedToast() {
        Toast.makeText(requireActivity(), "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }
}
