/*
 * Hosts the app's four bottom tabs in a locked pager, together with a mini player strip, and
 * coordinates them with a bound timer service, an event bus and an interstitial ad SDK. onCreate
 * builds the pager, wires the clicks and bus subscriptions, checks the remote config version and
 * shows the start ad. onResume handles view intents and binds the timer service, whose callbacks
 * write into the inner ViewModel. ViewModel properties are delegated to observer objects that
 * update views when assigned, so the screen changes through assignments. Tab fragments are looked
 * up by type in the fragment manager, and a back press asks the current tab's fragment before the
 * exit ad runs.
 */
package com.belmerex.podfreeca.app.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.belmerex.base.module.on
import com.belmerex.base.view.LockableViewPager
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.UpdateCheckDialog
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter
import com.belmerex.podfreeca.app.main.i.MainPagerAdapter
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import com.belmerex.podfreeca.app.main.navigation.BottomNavigationBar
import com.belmerex.podfreeca.app.banner.MenuMoreFragment
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.noti_list.NotiListActivity
import com.belmerex.podfreeca.app.play_list.PlayListActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.search.SearchActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.timer.TimerService
import com.belmerex.podfreeca.component.timer.TimerServiceConnection
import com.belmerex.podfreeca.component.timer.TimerState
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.AppVersion
import com.belmerex.podfreeca.util.FacebookEvents
import com.belmerex.podfreeca.util.clearLater
import com.belmerex.podfreeca.util.justOneClick
import com.belmerex.podfreeca.util.visibleOrGone
import com.tnkfactory.ad.TnkAdListener
import com.tnkfactory.ad.TnkSession
import app.events.RxBus
import app.config.api.ApiClient
import app.prefs.AppPrefs
import app.BaseActivity
import app.migration.dialog.MigrationPopupDialog
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : BaseActivity(),
    TimerServiceConnection.BindingStateListener,
    TimerService.TimerStateListener,
    TimerService.TimerProgressListener {

    val presenter by lazy { MainPresenter(this) }
    /**
     * Creating the ViewModel also publishes it to the companion's viewModel, so that lateinit
     * field is only set once something on this instance reads viewModel.
     */
    val viewModel by lazy { ViewModel().also { Companion.viewModel = it } }
    val adapter by lazy { MainPagerAdapter(supportFragmentManager) }
    /**
     * Creating the connection also hands it to the presenter, so the presenter gets the helper
     * only after the activity first reads timerServiceHelper, which onResume always does.
     */
    val timerServiceHelper: TimerServiceConnection
            by lazy { TimerServiceConnection().also { presenter.setTimerServiceHelper(it) } }

    private var homeFragment: Menu_homeFragment? = null
    private var listenFragment: ChannelPresenter? = null
    private var broadcastFragment: MenuBroadcastFragment? = null
    private var moreFragment: MenuMoreFragment? = null

    /**
     * A ready timer means nothing is playing: isStop hides the player strip and isPlaying resets
     * the play/pause icon.
     */
    override fun onReady() {
        viewModel.isStop = true
        viewModel.isPlaying = false
    }
    override fun onBackPressed() {
        // Exit goes through the end interstitial, whose listener finishes the activity.
        val onExit: () -> Unit = { callShowEndAd() }
        when (viewModel.state) {
            BottomNaviState.HOME -> {
                // While the migration fragment is visible, back swaps a fresh home fragment into
                // the detail container instead of leaving.
                if (supportFragmentManager.findFragmentByTag("MigrationFragment_sd") != null && supportFragmentManager.findFragmentByTag("MigrationFragment_sd")!!.isVisible) {
                    showHomeTab()
                } else {
                    // Only a true result from the tab fragment's notifyResult leads to the exit
                    // ad; a false result keeps the activity open.
                    getHomeFragment()?.notifyResult { if (it) onExit() }
                }
            }
            BottomNaviState.LISTEN_BROADCAST -> {
                getListenFragment()?.notifyResult { if (it) onExit() }
            }
            BottomNaviState.BROADCAST -> {
                getBroadcastFragment()?.notifyResult { if (it) onExit() }
            }
            BottomNaviState.MORE -> {
                getMoreFragment()?.notifyResult { if (it) onExit() }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        FacebookEvents.INSTANCE.logContentView()
        setupFragments()
        setupClickListeners()

        // Force-update check: if the remote android_version is newer than the version built into
        // the code, the forced update dialog opens, and its action opens the market page and then
        // finishes every activity in this task.
        ApiClient.api
                .getConfigVersion()
                .on(ConfigIdentity,
                        {
                            Log.wtf("TAG___", "currentVersion : " + "1.9.9".split("-").getOrNull(0) + " / lastVersion : " + it.android_version)
                            // Splitting on "-" keeps only the part before any suffix, so here the
                            // comparison uses "1.9.9".
                            val currentVersion = AppVersion("1.9.9".split("-").getOrNull(0) ?: "999.0.0")
                            val lastVersion = it.android_version
                            // A null or empty remote version skips the check, so no dialog is
                            // shown.
                            if (!lastVersion.isNullOrEmpty()) {
                                val ver = AppVersion(lastVersion)
                                // The dialog opens only when compareTo yields exactly 1.
                                if (ver.compareTo(currentVersion) == 1) {
                                    val dialog = UpdateCheckDialog()
                                    dialog.setForceUpdate(true)
                                    dialog.showUpdateCheck(supportFragmentManager) {
                                        presenter.openMarketPage()
                                        finishAffinity()
                                    }
                                }
                            }
                        }, ErrorResIgnorer)

        // The push token upload and the start ad run once for each activity instance created.
        presenter.uploadPushToken()
        showStartAd()
    }

    override fun onDestroy() {
        timerServiceHelper.unbindTimerService()
        // Drops every bus subscription registered with this activity as owner, so the handlers
        // stop being called after destruction.
        RxBus.dispose(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // View intents are checked on every resume; handleIntentScheme clears the action so the
        // same intent is handled only once.
        handleIntentScheme()

        timerServiceHelper.bindTimerService(this)
        // Restores the strip's episode from the shared PlaybackState when one is remembered.
        if (PlaybackState.instance.lastEpisode != null) {
            viewModel.runningEpisode = PlaybackState.instance.lastEpisode!!
        }
    }

    /**
     * Called once binding completes: registers this activity for state and progress callbacks,
     * then copies the service's current state into the view model so the strip matches the service
     * at bind time.
     */
    override fun onConnected() {
        timerServiceHelper.setStopwatchListener(this)
        timerServiceHelper.setTimeUpdatedListener(this)

        if (timerServiceHelper.isInState(TimerState.READY)) {
            // A ready timer resets the progress to zero and marks playback as stopped.
            onProgress(0, 0, 0, false)
            onReady()
        } else {
            val info = timerServiceHelper.getTimerInfo()
            onProgress(info.episodeId, info.count, info.index, false)
            if (timerServiceHelper.isInState(TimerState.RUNNING)) onRunning()
            if (timerServiceHelper.isInState(TimerState.PAUSED)) onPaused()
            // With no remembered episode the service is unbound again, even while it is running or
            // paused.
            if (PlaybackState.instance.lastEpisode == null) {
                timerServiceHelper.unbindTimerService()
            }
        }
    }

    override fun onDisconnected() {}
    override fun onRunning() {
        viewModel.isStop = false
        viewModel.isPlaying = true
        viewModel.isLoading = false
        PlaybackState.instance.lastEpisode?.let { viewModel.runningEpisode = it }

        val mPlayerTitle = findViewById<TextView>(R.id.textView_title)
        // Selecting the title views lets marquee ellipsizing scroll them during playback;
        // setupFragments does the same at start.
        mPlayerTitle.isSelected = true
        val mPlayerSubTitle = findViewById<TextView>(R.id.textView_sub_title)
        mPlayerSubTitle.isSelected = true
    }
    override fun onPaused() {
        viewModel.isStop = false
        viewModel.isPlaying = false
    }
    override fun onStopped() {
        viewModel.isStop = true
        viewModel.isPlaying = false
        viewModel.isLoading = false
    }

    /**
     * Only the view model is updated and elapsedMillis is not stored; the maximum is assigned
     * before the position, so the observers see the new range first.
     */
    override fun onProgress(elapsedMillis: Long, totalMillis: Int, currentMillis: Int, isRunningAdvertisement: Boolean) {
        viewModel.runningAdvertisement = isRunningAdvertisement
        viewModel.totalMillis = totalMillis
        viewModel.currentMillis = currentMillis

    }

    /**
     * Each click stream is throttled by justOneClick and tied to compositeDisposable through
     * clearLater.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.imageView_back).justOneClick {
            onBackPressed()
        }.clearLater(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_search).justOneClick {
            SearchActivity.launcher.start(this, null)
        }.clearLater(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_noti).justOneClick {
            // Notifications require login; without it only the login dialog appears. Opening the
            // list clears the new badge both in the preferences and in the view model.
            if (AuthPreferences.INSTANCE.isLoggedIn.not()) {
                AuthPreferences.INSTANCE.showLoginDialog(this)
                return@justOneClick
            }
            AppPrefs.instance.setNotification(false)
            viewModel.isNewNoti = false
            NotiListActivity.launch(this)
            }.clearLater(compositeDisposable)
        findViewById<ConstraintLayout>(R.id.constraintLayout_player).justOneClick {
            // Tapping the strip with no remembered episode does nothing.
            if (PlaybackState.instance.lastEpisode == null) return@justOneClick
            PlayerActivity.start(
                this,
                PlaybackState.instance.lastEpisode!!,
                false
            ) } .clearLater(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_go_episode).justOneClick { PlayListActivity.start(this, emptyArray(), false)
        }.clearLater(compositeDisposable)

        findViewById<ImageView>(R.id.imageView_play_pause).justOneClick {
            // Play and pause both go through the presenter's toggle; the timer callbacks then
            // update the icon.
            presenter.toggleTimer()
                } .clearLater(compositeDisposable)

        // The bottom bar reports the chosen tab and whether it was already the selected one.
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).clickListener = { state: BottomNaviState, isRepeated: Boolean ->
            switchTab(state, isRepeated)
        }
        // Bus events are keyed by integer ids, and each handler receives this activity. This one
        // also uploads the push token again after ResetAllHandler runs.
        RxBus.subscribe(0, this) {
            ResetAllHandler(this).invoke(it)
            presenter.uploadPushToken()
        }
        RxBus.subscribe(2, this) {
            // 回到首页，并重置各个Fragment的状态
            CoroutineScope(Dispatchers.Main).launch {
                refreshAllScreens(this@MainActivity)
                // The bar is selected first, then dispatchSwitchTab moves the pager to home
                // without restarting the home presenter.
                bottomNavigationBar.select(BottomNaviState.HOME)
                dispatchSwitchTab(BottomNaviState.HOME, false)

                // 清除标题回调
                getHomeFragment()?.setShowLogo(false)

                getMoreFragment()?.scrollToTop()
                getHomeFragment()?.scrollToTop()
                PlaybackState.instance.lastEpisode?.setLike(null)
            }
        }
        // Ids 5 and 3 use the same handler class, each with its own instance.
        RxBus.subscribe(5, this, StopPlayerHandler(this))
        RxBus.subscribe(1, this, ChannelRefreshHandler(this))
        RxBus.subscribe(3, this, StopPlayerHandler(this))
        RxBus.subscribe(4, this, ToolbarTitleHandler(this))
        RxBus.subscribe(6, this, ListenTabHandler(this))
        RxBus.subscribe(7, this, BroadcastTabHandler(this))
        RxBus.subscribe(9, this, NotificationHandler(this))
        RxBus.subscribe(8, this, StationSelectHandler(this))
        RxBus.subscribe(10, this, ReloadMoreHandler(this))
        RxBus.subscribe(11, this, PlayerVisibilityHandler(this))

    }

    /**
     * Switches the pager and the toolbar to destState; the bottom bar is set by its caller.
     */
    internal fun dispatchSwitchTab(state: BottomNaviState, refresh: Boolean) {
        // Always switches as a non-repeated tap, so no scroll-to-top or reload runs; refresh
        // restarts only the home presenter.
        switchTab(state, false)
        if (refresh) {
            getHomeFragment()?.presenter?.start()
        }
    }

    private fun switchTab(destState: BottomNaviState, isRepeated: Boolean) {

        val fromState = viewModel.state
        // Leaving the listen tab for another tab calls its notifyResult and ignores the result.
        if (fromState == BottomNaviState.LISTEN_BROADCAST) {
            if (!isRepeated) getListenFragment()?.notifyResult { }
        }

        // Assigning state moves the pager through its observer; the player strip is shown whenever
        // playback is not stopped.
        viewModel.state = destState
        findViewById<ConstraintLayout>(R.id.constraintLayout_player).visibleOrGone(viewModel.isStop.not())

        when (viewModel.state) {
            BottomNaviState.HOME -> {
                if (supportFragmentManager.findFragmentByTag("MigrationFragment_sd") != null && supportFragmentManager.findFragmentByTag("MigrationFragment_sd")!!.isVisible) {
                    showHomeTab()
                }
                // Each non-repeated switch to home repeats the daily popup check.
                if (!isRepeated) showDailyDialog(supportFragmentManager)
                // If the tab fragment is not attached yet, the method returns after the state
                // change, leaving the back button and title as they were.
                val homeFragment = getHomeFragment() ?: return
                // The back button shows while the tab's own stack has entries.
                viewModel.isShowBackButton = !homeFragment.viewModel.backStack.isEmpty()
                // Tapping the active tab again scrolls to top, but only when notifyResult reports
                // true.
                if (isRepeated) {
                    homeFragment.notifyResult {
                        if (it) homeFragment.scrollToTop()
                    }
                }
                // The toolbar title appears only once the tab's content is scrolled far enough;
                // otherwise it is empty.
                viewModel.toolbarTitle = if (homeFragment.isScrolledFar()) "로고" else ""
            }
            BottomNaviState.LISTEN_BROADCAST -> {
                val listenFragment = getListenFragment() ?: return
                viewModel.isShowBackButton = !listenFragment.viewModel.fragmentStack.isEmpty()
                if (isRepeated) {
                    listenFragment.notifyResult {
                        if (it) listenFragment.scrollToTop()
                    }
                }
                viewModel.toolbarTitle = if ( listenFragment.isScrolledPastThreshold()) "방송듣기" else ""
            }
            BottomNaviState.BROADCAST -> {
                val broadcastFragment = getBroadcastFragment() ?: return
                viewModel.isShowBackButton = !broadcastFragment.viewModel.backStack.isEmpty()
                if (isRepeated) {
                    broadcastFragment.notifyResult {
                        if (it) broadcastFragment.scrollBroadListToTop()
                    }
                }
                viewModel.toolbarTitle = if (broadcastFragment.isBroadListScrolled()) "방송하기" else ""
            }
            BottomNaviState.MORE -> {
                val moreFragment = getMoreFragment() ?: return
                viewModel.isShowBackButton = !moreFragment.viewModel.fragmentStack.isEmpty()
                if (isRepeated) {
                    moreFragment.notifyResult {
                        // Unlike the other tabs, a repeated tap on MORE reloads its data instead
                        // of scrolling.
                        if (it) moreFragment.reloadData()
                    }
                }
                viewModel.toolbarTitle = if (moreFragment.isScrolledPastThreshold()) "더보기" else ""
            }
        }
    }

    /**
     * Restores the home toolbar icons and puts a new home fragment in the detail container on the
     * back stack; commitAllowingStateLoss lets this run even after state was saved, but the change
     * may then be lost if the activity is restored.
     */
    private fun showHomeTab() {
        findViewById<ImageView>(R.id.imageView_search)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_noti)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back)?.visibility = View.GONE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout_detail_home_tab, Menu_homeFragment())
        transaction.addToBackStack(null).commitAllowingStateLoss()
    }

    private fun showStartAd() {
        // Each interstitial is prepared for its placement and then shown; the start ad's callbacks
        // go to MainActivityAdListener.
        TnkSession.prepareInterstitialAd(this, "YOUR_START_PLACEMENT_ID")
        TnkSession.showInterstitialAd(this, MainActivityAdListener())
    }

    private fun callShowEndAd() {
        TnkSession.prepareInterstitialAd(this, "YOUR_END_PLACEMENT_ID")
        TnkSession.showInterstitialAd(this, object : TnkAdListener {
            override fun onLoad() {
            }
            override fun onShow() {
            }
            // If the end ad fails, the activity still finishes, so back can still exit.
            override fun onFailure(errorCode: Int) {
                AppLog.debug("showTnkAdToClose onFailure errCode : $errorCode")
                finish()
            }
            override fun onClose(closeType: Int) {
                // Only close type 2 finishes the activity; other close types leave it open.
                if (closeType == 2) finish()
            }
        })
    }

    private fun setupFragments() {
        findViewById<TextView>(R.id.textView_title).isSelected = true
        findViewById<TextView>(R.id.textView_sub_title).isSelected = true

        // These fields only fill the adapter; the rest of the class finds fragments by type
        // through getHomeFragment and the other getters.
        homeFragment = Menu_homeFragment()
        listenFragment = ChannelPresenter()
        broadcastFragment = MenuBroadcastFragment()
        moreFragment = MenuMoreFragment()
        adapter.addFragments(homeFragment!!, listenFragment!!, broadcastFragment!!, moreFragment!!)
        findViewById<LockableViewPager>(R.id.viewPager_container).apply {
            adapter = this@MainActivity.adapter
            // A page limit of 3 with four pages keeps every tab alive, so the type lookups keep
            // finding them. Locking the pager stops swiping, so tabs change only through the bar
            // and the state observer.
            offscreenPageLimit = 3
            setLocked(true)
        }

        viewModel.state = BottomNaviState.HOME
        viewModel.isNewNoti = AppPrefs.instance.isNotification()

        // When launched from a push, the notification list opens at once and the badge is cleared,
        // without the login check used by the icon.
        if (intent.getBooleanExtra("MainActivity.KEY_FROM_FCM_PUSH", false)) {
            AppLog.debug("fromFCMPush is true O_O !!")
            AppPrefs.instance.setNotification(false)
            viewModel.isNewNoti = false
            NotiListActivity.launch(this)
        }

        showDailyDialog(supportFragmentManager)
    }

    private fun handleIntentScheme() {
        Log.wtf("TAG.MainActivity", "handleScheme is called / intent.action : " + intent.action )
        if (Intent.ACTION_VIEW == intent.action) {
            intent.action = null
            intent.data?.let { uri: Uri ->
                Log.wtf("TAG.MainActivity", "uri: $uri")
                // For buy_cash, status "success" or "fail" switches to MORE, syncs the bar and
                // shows a toast; any other status only runs the pending live-broadcast step below.
                if (uri.host == "buy_cash") {
                    val bCharge = "success" == uri.getQueryParameter("status")
                    val bFail = "fail" == uri.getQueryParameter("status")
                    if (bCharge) {
                        switchTab(BottomNaviState.MORE, false)
                        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).apply {
                            select(BottomNaviState.MORE)
                        }
                        Toast.makeText(this, "결제가 완료되었습니다", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                    if (bFail) {
                        switchTab(BottomNaviState.MORE, false)
                        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).apply {
                            select(BottomNaviState.MORE)
                        }
                        Toast.makeText(this, "결제가 실패하였습니다", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                    // A stored live broadcast URL is opened once and then cleared.
                    if (AppPrefs.instance.getLiveBroadcastUrl().isNotEmpty()) {
                        WebViewActivity.openLiveBroadcast(this, AppPrefs.instance.getLiveBroadcastUrl())
                        AppPrefs.instance.setLiveBroadcastUrl("")
                    }
                }

                if (uri.host == "live_broadcast")  {
                    // For live_broadcast, the timer service is unbound, then the web view opens
                    // with each query value percent-encoded through Uri.encode.
                    timerServiceHelper.unbindTimerService()
                    val broadcastNo = uri.getQueryParameter("broad_no")
                    val bjId = uri.getQueryParameter("bj_id")
                    val stationTitle = uri.getQueryParameter("station_title")
                    WebViewActivity.openLiveBroadcast(this, "http://www.audio-live.example/live_broadcast" +
                            "?broad_no=" + Uri.encode(broadcastNo) +
                            "&bj_id=" + Uri.encode(bjId) +
                            "&station_title=" + Uri.encode(stationTitle))
                }
            }
        }
    }

    /**
     * Holds the screen state; each property is delegated to an observer bound to this activity
     * that applies the new value to the views.
     */
    inner class ViewModel {
        /**
         * The enum is mapped to its page through the pager adapter's fragment tags.
         */
        var state: BottomNaviState by PageSelectObserver(this@MainActivity, BottomNaviState.HOME)
        var isNewNoti: Boolean by NewBadgeObserver(this@MainActivity, false)
        var isShowBackButton: Boolean by BackButtonObserver(this@MainActivity, false)
        var isStop: Boolean by PlayerLayoutObserver(this@MainActivity, true)
        var isLoading: Boolean by PlayPauseLoadingObserver(this@MainActivity, false)
        var isPlaying: Boolean by PlayPauseIconObserver(this@MainActivity, false)
        var totalMillis: Int by ProgressMaxObserver(this@MainActivity, 0)
        var currentMillis: Int by ProgressObserver(this@MainActivity, 0)
        var runningEpisode: EpisodeStation by StationTitleObserver(this@MainActivity, EpisodeStation())
        var toolbarTitle: String by ToolbarTitleObserver(this@MainActivity, "")
        /**
         * This property is only stored; its observer does not touch any view.
         */
        var runningAdvertisement: Boolean by NoOpBooleanObserver(false)

        /**
         * Pauses only when playing and returns whether it was playing, so a caller can restore
         * playback later.
         */
        fun pauseIfPlaying(): Boolean {
            val state = isPlaying
            if (isPlaying) presenter.toggleTimer()
            return state
        }

        /**
         * Toggles the timer unconditionally, whatever the current state.
         */
        fun requestPause() {
            presenter.toggleTimer()
        }

        /**
         * The migration page hides search and notifications and shows back; showHomeTab undoes it.
         */
        fun setMigrationMode(migration: Boolean) {
            findViewById<ImageView>(R.id.imageView_search)?.visibleOrGone(!migration)
            findViewById<ImageView>(R.id.imageView_noti)?.visibleOrGone(!migration)
            findViewById<ImageView>(R.id.imageView_back)?.visibleOrGone(migration)
        }

    }

    /**
     * Each getter returns the first attached fragment of that type, including subclasses, or null
     * when none is attached; because showHomeTab adds more Menu_homeFragment instances, this
     * returns whichever comes first in the manager's list.
     */
    fun getHomeFragment(): Menu_homeFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<Menu_homeFragment>()
            .firstOrNull()

    fun getListenFragment(): ChannelPresenter? =
        supportFragmentManager.fragments
            .filterIsInstance<ChannelPresenter>()
            .firstOrNull()

    fun getBroadcastFragment(): MenuBroadcastFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<MenuBroadcastFragment>()
            .firstOrNull()

    fun getMoreFragment(): MenuMoreFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<MenuMoreFragment>()
            .firstOrNull()

    companion object {
        // Holds the ViewModel of the most recent instance that created one; reading it before any
        // instance has done so throws.
        lateinit var viewModel: MainActivity.ViewModel

        @JvmStatic fun getHomeFragment(activity: MainActivity) = activity.getHomeFragment()
        @JvmStatic fun getListenFragment(activity: MainActivity) = activity.getListenFragment()
        @JvmStatic fun getBroadcastFragment(activity: MainActivity) = activity.getBroadcastFragment()
        @JvmStatic fun getMoreFragment(activity: MainActivity) = activity.getMoreFragment()

        // Shows the migration popup when today's date is later than the stored popup time's date,
        // by calendar day. SimpleDateFormat uses the default locale and time zone.
        fun showDailyDialog(supportFragmentManager: FragmentManager) {

            val date = Date()
            val dateMigration = Date(AppPrefs.instance.getMigrationPopupTime())
            val format = SimpleDateFormat("yyyy:MM:dd")
            val strDate = format.format(date)
            val strDateMigration = format.format(dateMigration)

            val array = strDate.split(":")
            val arrayMigration = strDateMigration.split(":")
            // The parts are zero-padded, so comparing them as strings follows numeric order: with
            // equal years, month "10" against "09" shows the popup, while the same day or an
            // earlier day shows nothing.
            if ((array[0] > arrayMigration[0]) ||
                    array[0] == arrayMigration[0] && array[1] > arrayMigration[1] ||
                    array[0] == arrayMigration[0] && array[1] == arrayMigration[1] && array[2] > arrayMigration[2]) {
                MigrationPopupDialog().loadPopup(supportFragmentManager)
            }
        }
    }
}
