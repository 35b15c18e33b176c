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
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.detail.DetailFragment
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter
import com.belmerex.podfreeca.app.main.i.MainPagerAdapter
import com.belmerex.podfreeca.app.main.navigation.BottomNavigationBar
import com.belmerex.podfreeca.app.main.navigation.State
import com.belmerex.podfreeca.app.banner.MenuMoreFragment
import com.belmerex.podfreeca.app.noti_list.NotiListActivity
import com.belmerex.podfreeca.app.play_list.PlayListActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.search.SearchActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.timer.TimerService
import com.belmerex.podfreeca.component.timer.TimerServiceHelper
import com.belmerex.podfreeca.component.timer.TimerState
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.AppVersion
import com.belmerex.podfreeca.util.FacebookEvents
import com.belmerex.podfreeca.util.addTo
import com.belmerex.podfreeca.util.setVisibleOrGone
import com.belmerex.podfreeca.util.throttleClicks
import com.tnkfactory.ad.TnkAdListener
import com.tnkfactory.ad.TnkSession
import app.events.RxBus
import app.config.api.ApiClient
import app.prefs.AppPrefs
import app.BaseActivity
import app.migration.dialog.MigrationPopupDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.properties.Delegates

class MainActivity : BaseActivity(),
    TimerServiceHelper.BindingStateListener,
    TimerService.StopwatchListener,
    TimerService.TimerProgressListener {

    val presenter by lazy { MainPresenter(this) }
    /**
     * Accessing this also publishes the instance to the companion. The companion's lateinit field
     * throws until some MainActivity has touched viewModel, and the newest activity replaces it.
     */
    val viewModel by lazy { ViewModel().also { Companion.viewModel = it } }
    val adapter by lazy { MainPagerAdapter(supportFragmentManager) }
    val timerServiceHelper: TimerServiceHelper
            by lazy { TimerServiceHelper().also { presenter.setTimerServiceHelper(it) } }

    private var homeFragment: Menu_homeFragment? = null
    private var listenFragment: ChannelPresenter? = null
    private var broadcastFragment: MenuBroadcastFragment? = null
    private var moreFragment: MenuMoreFragment? = null

    override fun onReady() {
        viewModel.isStop = true
        viewModel.isPlaying = false
    }
    override fun onBackPressed() {
        val onExit: () -> Unit = { callShowEndAd() }
        when (viewModel.state) {
            State.HOME -> {
                // If the migration fragment is showing, back returns to the home tab instead of
                // reaching the home fragment.
                if (supportFragmentManager.findFragmentByTag("MigrationFragment_sd") != null && supportFragmentManager.findFragmentByTag("MigrationFragment_sd")!!.isVisible) {
                    showHomeTab()
                } else {
                    // A true result from the tab's fragment leads to the exit ad. The activity
                    // then closes only through that ad's callbacks.
                    homeFragment?.notifyResult { if (it) onExit() }
                }
            }
            State.LISTEN_BROADCAST -> {
                listenFragment?.notifyResult { if (it) onExit() }
            }
            State.BROADCAST -> {
                broadcastFragment?.notifyResult { if (it) onExit() }
            }
            State.MORE -> {
                moreFragment?.notifyResult { if (it) onExit() }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        FacebookEvents.logContentView()
        setupFragments()
        setupClickListeners()

        ApiClient.api
                .getConfig()
                .on({ },
                        {
                            Log.wtf("TAG___", "currentVersion : " + "1.9.9".split("-").getOrNull(0) + " / lastVersion : " + it.android_version)
                            // Only the part before any "-" suffix is compared.
                            val currentVersion = AppVersion("1.9.9".split("-").getOrNull(0) ?: "999.0.0")
                            val lastVersion = it.android_version
                            if (!lastVersion.isNullOrEmpty()) {
                                val ver = AppVersion(lastVersion)
                                // Only a result of exactly 1 triggers the forced update. Any error
                                // from the config call is ignored and startup continues.
                                if (ver.compareTo(currentVersion) == 1) {
                                    val dialog = UpdateCheckDialog()
                                    dialog.setForceUpdate(true)
                                    dialog.showUpdateCheck(supportFragmentManager) {
                                        presenter.openMarketPage()
                                        // After opening the store page, every activity in the task
                                        // is closed, so the old version cannot keep running.
                                        finishAffinity()
                                    }
                                }
                            }
                        }, { })

        presenter.uploadPushToken()
        showStartAd()
    }

    override fun onDestroy() {
        // Unbinding and bus disposal run before super.onDestroy.
        timerServiceHelper.unbindService()
        RxBus.dispose(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        handleIntentScheme()

        timerServiceHelper.setBindingStateListener(this)
        if (PlaybackState.currentEpisode != null) {
            viewModel.runningEpisode = PlaybackState.currentEpisode!!
        }
    }

    override fun onConnected() {
        timerServiceHelper.setStopwatchListener(this)
        timerServiceHelper.setTimeUpdatedListener(this)

        // In READY the progress is zeroed. Otherwise the running state is restored from the
        // service's timer info.
        if (timerServiceHelper.isInState(TimerState.READY)) {
            onProgress(0, 0, 0, false)
            onReady()
        } else {
            val info = timerServiceHelper.getTimerInfo()
            onProgress(info.episodeId, info.count, info.index, false)
            if (timerServiceHelper.isInState(TimerState.RUNNING)) onRunning()
            if (timerServiceHelper.isInState(TimerState.PAUSED)) onPaused()
            // The service is released when it is running but no episode is current.
            if (PlaybackState.currentEpisode == null) {
                timerServiceHelper.unbindService2()
            }
        }
    }

    override fun onDisconnected() {}
    override fun onRunning() {
        viewModel.isStop = false
        viewModel.isPlaying = true
        viewModel.isLoading = false

        val mPlayerTitle = findViewById<TextView>(R.id.textView_title)
        // Selected state is what lets a marquee-ellipsized TextView scroll.
        mPlayerTitle.isSelected = true
        val mPlayerSubTitle = findViewById<TextView>(R.id.textView_sub_title)
        mPlayerSubTitle.isSelected = true
    }
    override fun onPaused() {
        viewModel.isStop = false
        viewModel.isPlaying = false
    }
    override fun onStopped() {
        // Setting isStop hides the player bar, and clearing isLoading re-enables play/pause.
        viewModel.isStop = true
        viewModel.isPlaying = false
        viewModel.isLoading = false
    }

    override fun onProgress(elapsedMillis: Long, totalMillis: Int, currentMillis: Int, isRunningAdvertisement: Boolean) {
        viewModel.runningAdvertisement = isRunningAdvertisement
        viewModel.totalMillis = totalMillis
        viewModel.currentMillis = currentMillis

    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.imageView_back).throttleClicks {
            onBackPressed()
        }.addTo(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_search).throttleClicks {
            SearchActivity.start(this)
        }.addTo(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_noti).throttleClicks {
            // Logged-out users get the login dialog and do not reach the list. Opening the list
            // clears the new-notification flag both in prefs and in the icon.
            if (AuthPreferences.isLoggedIn.not()) {
                AuthPreferences.showLoginDialog(this)
                return@throttleClicks
            }
            AppPrefs.setNotification(false)
            viewModel.isNewNoti = false
            NotiListActivity.start(this)
            }.addTo(compositeDisposable)
        findViewById<ConstraintLayout>(R.id.constraintLayout_player).throttleClicks {
            PlayerActivity.start(
                this,
                PlaybackState.currentEpisode!!,
                false
            ) } .addTo(compositeDisposable)
        findViewById<ImageView>(R.id.imageView_go_episode).throttleClicks { PlayListActivity.start(this)
        }.addTo(compositeDisposable)

        findViewById<ImageView>(R.id.imageView_play_pause).throttleClicks {
            presenter.togglePlayPause()
                } .addTo(compositeDisposable)

        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).setClickListener { state: State, isRepeated: Boolean ->
            switchTab(state, isRepeated)
        }
        // Subscriptions are keyed by integer event ids and released together by
        // RxBus.dispose(this) in onDestroy.
        RxBus.subscribe(0, this) {
            viewModel.runningAdvertisement = true
        }
        RxBus.subscribe(2, this) {
            viewModel.runningAdvertisement = true
            callShowEndAd()
        }
        RxBus.subscribe(5, this) {
            viewModel.isStop = true
            timerServiceHelper.sendActionStopToTimerService()
        }
        RxBus.subscribe(1, this) {
            if (viewModel.state == State.LISTEN_BROADCAST) {
                listenFragment?.showChannelTab()
            }
        }
        RxBus.subscribe(3, this) {
            viewModel.isStop = true
            timerServiceHelper.sendActionStopToTimerService()
        }
        RxBus.subscribe(4, this) {
            if (viewModel.state == State.HOME) {
                homeFragment?.setupListeners()
            }
        }
        RxBus.subscribe(6, this) {
            // The new-notification mark is set only for logged-in users.
            if (AuthPreferences.isLoggedIn) {
                AppPrefs.setNotification(true)
                viewModel.isNewNoti = true
            }
            if (viewModel.state == State.MORE) {
                moreFragment?.reloadData()
            }
        }
        RxBus.subscribe(7, this) {
            timerServiceHelper.playTimer(PlaybackState.currentEpisode!!, 0)
        }
        RxBus.subscribe(9, this) {
            // Does nothing when no episode is current.
            PlaybackState.currentEpisode?.let { episode -> timerServiceHelper.playTimer(episode, 0) }
        }
        RxBus.subscribe(8, this) {
            if (viewModel.state == State.MORE) {
                moreFragment?.reloadData()
            }
        }
        RxBus.subscribe(10, this) {
            if (viewModel.state == State.MORE) {
                moreFragment?.reloadData()
            }
        }
        RxBus.subscribe(11, this) {
            timerServiceHelper.playerPIP()
            timerServiceHelper.showNoti()
            timerServiceHelper.playTimer(PlaybackState.currentEpisode!!, 0)
        }

    }

    private fun switchTab(destState: State, isRepeated: Boolean) {

        val fromState = viewModel.state
        // When leaving the listen tab for another tab, the top of its back stack is popped before
        // the state changes.
        if (fromState == State.LISTEN_BROADCAST) {
            if (!isRepeated) listenFragment!!.backStack.pop()
        }

        viewModel.state = destState
        // Re-applies player bar visibility from isStop on every tab switch.
        findViewById<ConstraintLayout>(R.id.constraintLayout_player).setVisibleOrGone(viewModel.isStop.not())

        when (viewModel.state) {
            State.HOME -> {
                if (supportFragmentManager.findFragmentByTag("MigrationFragment_sd") != null && supportFragmentManager.findFragmentByTag("MigrationFragment_sd")!!.isVisible) {
                    showHomeTab()
                }
                if (!isRepeated) showDailyDialog(supportFragmentManager)
                viewModel.isShowBackButton = !homeFragment!!.navigator.stack.isEmpty()
                // Tapping the current tab again runs the tab's reset action, but only when
                // notifyResult reports true.
                if (isRepeated) {
                    homeFragment!!.notifyResult {
                        if (it) homeFragment!!.setupListeners()
                    }
                }
                viewModel.toolbarTitle = if (homeFragment!!.showLogo) "로고" else ""
                // refresh the toolbar of the fragment on top of the tab's stack
                val stack = homeFragment?.navigator?.stack
                if (stack != null && !stack.isEmpty()) {
                    (stack.peek() as? DetailFragment)?.let { it.updateToolbar(it.viewModel.title) }
                }
            }
            State.LISTEN_BROADCAST -> {
                viewModel.isShowBackButton = !listenFragment!!.navigator.stack.isEmpty()
                if (isRepeated) {
                    listenFragment!!.notifyResult {
                        if (it) listenFragment!!.setupRecyclerView()
                    }
                }
                viewModel.toolbarTitle = if ( listenFragment!!.showLogo) "방송듣기" else ""
                val stack = listenFragment?.navigator?.stack
                if (stack != null && !stack.isEmpty()) {
                    (stack.peek() as? DetailFragment)?.let { it.updateToolbar(it.viewModel.title) }
                }
            }
            State.BROADCAST -> {
                viewModel.isShowBackButton = !broadcastFragment!!.navigator.stack.isEmpty()
                if (isRepeated) {
                    broadcastFragment!!.notifyResult {
                        if (it) broadcastFragment!!.scrollBroadListToTop()
                    }
                }
                viewModel.toolbarTitle = if (broadcastFragment!!.isBroadListScrolled()) "방송하기" else ""
                val stack = broadcastFragment?.navigator?.stack
                if (stack != null && !stack.isEmpty()) {
                    (stack.peek() as? DetailFragment)?.let { it.updateToolbar(it.viewModel.title) }
                }
            }
            State.MORE -> {
                viewModel.isShowBackButton = !moreFragment!!.navigator.stack.isEmpty()
                if (isRepeated) {
                    moreFragment!!.notifyResult {
                        if (it) moreFragment!!.reloadData()
                    }
                }
                viewModel.toolbarTitle = if (moreFragment!!.isScrolledPastThreshold()) "더보기" else ""
                val stack = moreFragment?.navigator?.stack
                if (stack != null && !stack.isEmpty()) {
                    (stack.peek() as? DetailFragment)?.let { it.updateToolbar(it.viewModel.title) }
                }
            }
        }
    }

    private fun showHomeTab() {
        findViewById<ImageView>(R.id.imageView_search)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_noti)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_back)?.visibility = View.GONE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout_detail_home_tab, Menu_homeFragment())
        // Uses commitAllowingStateLoss, so the replacement still commits after state is saved, and
        // then it can be lost on restore.
        transaction.addToBackStack(null).commitAllowingStateLoss()
    }

    private fun showStartAd() {
        TnkSession.prepareInterstitialAd(this, "YOUR_START_PLACEMENT_ID")
        // The ad outcome is ignored, so startup does not wait on or depend on it.
        TnkSession.showInterstitialAd(this, object : TnkAdListener {
            override fun onLoad() {
            }
            override fun onShow() {
            }
            override fun onFailure(errorCode: Int) {
            }
            override fun onClose(closeType: Int) {
            }
        })
    }

    private fun callShowEndAd() {
        TnkSession.prepareInterstitialAd(this, "YOUR_END_PLACEMENT_ID")
        TnkSession.showInterstitialAd(this, object : TnkAdListener {
            override fun onLoad() {
            }
            override fun onShow() {
            }
            // If the exit ad cannot show, the activity still finishes, so back keeps working.
            override fun onFailure(errorCode: Int) {
                AppLog.debug("showTnkAdToClose onFailure errCode : $errorCode")
                finish()
            }
            override fun onClose(closeType: Int) {
                // Only close type 2 finishes the activity. Other close types leave it open.
                if (closeType == 2) finish()
            }
        })
    }

    private fun setupFragments() {
        findViewById<TextView>(R.id.textView_title).isSelected = true
        findViewById<TextView>(R.id.textView_sub_title).isSelected = true

        homeFragment = Menu_homeFragment()
        listenFragment = ChannelPresenter()
        broadcastFragment = MenuBroadcastFragment()
        moreFragment = MenuMoreFragment()
        adapter.addFragments(homeFragment!!, listenFragment!!, broadcastFragment!!, moreFragment!!)
        findViewById<LockableViewPager>(R.id.viewPager_container).apply {
            adapter = this@MainActivity.adapter
            // Current page plus 3 offscreen keeps all four tabs alive, so the held fragment
            // references stay attached while switching.
            offscreenPageLimit = 3
            // Swiping is disabled, so pages change only through viewModel.state.
            setLocked(true)
        }

        viewModel.state = State.HOME
        viewModel.isNewNoti = AppPrefs.isNotification()

        // Launches from an FCM push go straight to the notification list on top of this activity.
        if (intent.getBooleanExtra("MainActivity.KEY_FROM_FCM_PUSH", false)) {
            AppLog.debug("fromFCMPush is true O_O !!")
            NotiListActivity.start(this)
        }

        // The daily popup check runs at startup and again on each non-repeated switch to the home
        // tab.
        showDailyDialog(supportFragmentManager)
    }

    private fun handleIntentScheme() {
        Log.wtf("TAG.MainActivity", "handleScheme is called / intent.action : " + intent.action )
        if (Intent.ACTION_VIEW == intent.action) {
            // Clearing the action stops the same VIEW intent from being handled again on every
            // later onResume.
            intent.action = null
            intent.data?.let { uri: Uri ->
                Log.wtf("TAG.MainActivity", "uri: $uri")
                if (uri.host == "buy_cash") {
                    val bCharge = "success" == uri.getQueryParameter("status")
                    val bFail = "fail" == uri.getQueryParameter("status")
                    if (bCharge) {
                        switchTab(State.MORE, false)
                        // switchTab changes only the pager and toolbar, so the bar's selected tab
                        // is set here to match.
                        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).apply {
                            setCurrentStateOf(State.MORE)
                        }
                        Toast.makeText(this, "결제가 완료되었습니다", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                    if (bFail) {
                        switchTab(State.MORE, false)
                        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar).apply {
                            setCurrentStateOf(State.MORE)
                        }
                        Toast.makeText(this, "결제가 실패하였습니다", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    }
                    // A pending live-broadcast URL is opened once and then cleared. This happens
                    // for any buy_cash status, including ones that are neither success nor fail.
                    if (AppPrefs.getLiveBroadcastUrl().isNotEmpty()) {
                        WebViewActivity.start(this, AppPrefs.getLiveBroadcastUrl())
                        AppPrefs.setLiveBroadcastUrl("")
                    }
                }

                if (uri.host == "live_broadcast")  {
                    // The timer service is unbound before the live broadcast page opens.
                    timerServiceHelper.unbindService2()
                    val broadcastNo = uri.getQueryParameter("broad_no")
                    val bjId = uri.getQueryParameter("bj_id")
                    val stationTitle = uri.getQueryParameter("station_title")
                    WebViewActivity.start(this, "http://www.audio-live.example/live_broadcast" +
                            "?broad_no=" + Uri.encode(broadcastNo) +
                            "&bj_id=" + Uri.encode(bjId) +
                            "&station_title=" + Uri.encode(stationTitle))
                }
            }
        }
    }

    inner class ViewModel {
        /**
         * The observer runs on every assignment, even the same value. The enum ordinal is used as
         * the page index, so State order must match the order fragments are added in
         * setupFragments.
         */
        var state: State by Delegates.observable(State.HOME) { _, _, newValue ->
            findViewById<LockableViewPager>(R.id.viewPager_container).setCurrentItem(newValue.ordinal, false)
        }
        var isNewNoti: Boolean by Delegates.observable(false) { _, _, newValue ->
            findViewById<ImageView>(R.id.imageView_noti).isSelected = newValue
        }
        var isShowBackButton: Boolean by Delegates.observable(false) { _, _, newValue ->
            findViewById<ImageView>(R.id.imageView_back).setVisibleOrGone(newValue)
        }
        var isStop: Boolean by Delegates.observable(true) { _, _, newValue ->
            findViewById<ConstraintLayout>(R.id.constraintLayout_player).setVisibleOrGone(!newValue)
        }
        /**
         * Play/pause is disabled while loading.
         */
        var isLoading: Boolean by Delegates.observable(false) { _, _, newValue ->
            findViewById<ImageView>(R.id.imageView_play_pause).isEnabled = !newValue
        }
        var isPlaying: Boolean by Delegates.observable(false) { _, _, newValue ->
            findViewById<ImageView>(R.id.imageView_play_pause).isSelected = newValue
        }
        /**
         * These observers do nothing, so assigning these fields changes no views.
         */
        var totalMillis: Int by Delegates.observable(0) { _, _, _ -> }
        var currentMillis: Int by Delegates.observable(0) { _, _, _ -> }
        var runningEpisode: EpisodeStation by Delegates.observable(EpisodeStation()) { _, _, _ -> }
        var toolbarTitle: String by Delegates.observable("") { _, _, _ -> }
        var runningAdvertisement: Boolean by Delegates.observable(false) { _, _, _ -> }

        /**
         * Returns whether playback was playing before the call, and toggles only in that case.
         */
        fun pauseIfPlaying(): Boolean {
            val state = isPlaying
            if (isPlaying) presenter.togglePlayPause()
            return state
        }

        /**
         * Toggles regardless of state, so a paused player would resume.
         */
        fun requestPause() {
            presenter.togglePlayPause()
        }

    }

    companion object {
        lateinit var viewModel: MainActivity.ViewModel

        fun showDailyDialog(supportFragmentManager: FragmentManager) {

            val date = Date()
            val dateMigration = Date(AppPrefs.getMigrationPopupTime())
            // Zero-padded "yyyy:MM:dd" fields give equal-width parts, so string comparison of each
            // part matches numeric order, e.g. month "10" > "09". The format uses the default
            // locale and time zone.
            val format = SimpleDateFormat("yyyy:MM:dd")
            val strDate = format.format(date)
            val strDateMigration = format.format(dateMigration)

            val array = strDate.split(":")
            val arrayMigration = strDateMigration.split(":")
            // Shows the popup only when today is a later calendar day than the stored popup time.
            // Later hours on the same day do not count. The first part that differs decides.
            if ((array[0] > arrayMigration[0]) ||
                    array[0] == arrayMigration[0] && array[1] > arrayMigration[1] ||
                    array[0] == arrayMigration[0] && array[1] == arrayMigration[1] && array[2] > arrayMigration[2]) {
                MigrationPopupDialog().loadPopup(supportFragmentManager)
            }
        }
    }
}
