/*
 * Runs the full-screen podcast player. A timer service does the playback; its state is copied into
 * an inner ViewModel whose observable properties redraw the controls, and user actions go to a
 * PlayerPresenter or to the service connection. start() updates the shared PlaybackState playlist
 * before launching. onCreate restores the flags, lays out the screen, wires the clicks and asks
 * the presenter to load. onResume binds the service, and onConnected registers listeners, replays
 * the service state and starts playback for a changed episode or auto start. Service callbacks set
 * ViewModel flags; runningAdvertisement switches the screen between ad mode and episode mode.
 */
package com.belmerex.podfreeca.app.player

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.BaseActivity
import app.config.api.ApiClient
import app.events.RxBus
import com.crashlytics.android.Crashlytics
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.donation.DonationActivity
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.play_list.PlayListActivity
import com.belmerex.podfreeca.app.timer.TimerActivity
import com.belmerex.podfreeca.app.webview.WebViewActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.timer.TimerService
import com.belmerex.podfreeca.component.timer.TimerServiceConnection
import com.belmerex.podfreeca.component.timer.TimerState
import com.belmerex.podfreeca.model.DatabaseHolder
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.StreamMode
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.clearLater as addTo
import com.belmerex.podfreeca.util.goneFadeOut as hideWithFadeOut
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.belmerex.podfreeca.util.visibleFadeIn as showWithFadeIn
import com.belmerex.podfreeca.util.workInBack
import com.tnkfactory.ad.NativeAdItem
import com.tnkfactory.ad.NativeAdListener
import com.tnkfactory.ad.TnkSession
import kotlinx.android.synthetic.main.activity_player.*
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

class PlayerActivity : BaseActivity(),
    TimerService.TimerStateListener,
    TimerService.TimerProgressListener, TimerServiceConnection.BindingStateListener {

    private val presenter: PlayerPresenter by lazy { PlayerPresenter(this) }
    /**
     * ViewModel is an inner class, so its property observers write straight into this activity's
     * views; no property with a view-touching observer may be assigned before setContentView.
     */
    val viewModel: ViewModel by lazy { ViewModel() }

    override fun onBackPressed() {
        super.onBackPressed()

        // Closing plays the same short fade pair that start() uses when it opens the player.
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }

    companion object {
        /**
         * KEY_IS_CHANGE and KEY_AUTO_START are read only from a fresh intent, SAVED_EPISODE_ID
         * only from a saved bundle, and INTENT_EPISODE_ID from the intent in both cases.
         */
        const val KEY_IS_CHANGE = "PlayerActivity.KEY_IS_CHANGE"
        const val KEY_AUTO_START = "PlayerActivity.KEY_AUTO_START"
        const val SAVED_EPISODE_ID = "PlayerActivity.SAVED_EPISODE_ID"
        const val INTENT_EPISODE_ID = "PlayerActivity.INTENT_EPISODE_ID"

        /**
         * Points the shared PlaybackState at the requested episode, then opens the player.
         * JvmOverloads lets Java callers omit autoStart and callback; callback is never invoked
         * here.
         */
        @JvmStatic @JvmOverloads
        fun start(
            context: Context,
            episodeStation: EpisodeStation,
            autoStart: Boolean = true,
            callback: (() -> Unit)? = null
        ) {
            workInBack {
                val launchIntent = Intent(context, PlayerActivity::class.java)

                when {
                    // Taken when the requested episode is not the last one played, or when the
                    // list is null or empty (isNotEmpty() != true covers both). Otherwise the
                    // intent carries no KEY_IS_CHANGE, and the player resumes what is already
                    // loaded.
                    PlaybackState.instance.lastEpisode?.id != episodeStation.id
                            ||
                    PlaybackState.instance.episodeList?.isNotEmpty() != true -> {

                        launchIntent.putExtra(KEY_IS_CHANGE, true)

                        val findStation = PlaybackState.instance.episodeList?.find { episode -> episode.id == episodeStation.id }

                        // 들어야 하는 에피소드가 리스트에 없는 경우
                        if (findStation == null) {
                            // Inserts the episode right after the current selection. Example: with
                            // selectedIndex 2 it lands at index 3 and later entries shift up by
                            // one. dbOrder is then renumbered 0..n-1 to match list order, and
                            // lastEpisode becomes element 3.
                            PlaybackState.instance.episodeList!!.add(
                                PlaybackState.instance.selectedIndex + 1,
                                episodeStation
                            )

                            PlaybackState.instance.episodeList!!.forEachIndexed { index, episode -> episode.dbOrder = index }
                            PlaybackState.instance.lastEpisode = PlaybackState.instance.episodeList!![PlaybackState.instance.selectedIndex+1]

                            // The stored playlist is replaced as a whole: deleting everything and
                            // inserting the renumbered list keeps rows in the same order as the
                            // in-memory list.
                            workInBack {
                                DatabaseHolder.getDatabase().episodeDao().deleteAll()
                                DatabaseHolder.getDatabase().episodeDao().insert(* PlaybackState.instance.episodeList!!.toTypedArray())
                            }
                        } else {
                            // The episode is already queued, so only lastEpisode moves; the list
                            // and the database stay as they are.
                            PlaybackState.instance.lastEpisode = findStation
                        }
                    }
                }
                launchIntent.putExtra(KEY_AUTO_START, autoStart)

                // Starting the activity and overriding its transition run on Dispatchers.Main. A
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and only
                // an Activity can override its own transition.
                CoroutineScope(Dispatchers.Main).launch {
                    if (context !is Activity) launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                    if(context is Activity) {
                        context.overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
                    }
                }
            }
        }
    }


    /**
     * Because the presenter receives this connection inside the lazy initializer, it gets it on
     * the first read of timerServiceHelper: in onCreate through bindEpisode when an episode
     * exists, otherwise in onResume.
     */
    private val timerServiceHelper: TimerServiceConnection by lazy {
        TimerServiceConnection().also { presenter.setTimerServiceHelper(it) }
    }

    /**
     * Must run after setContentView, because bindEpisode writes to views. After recreation from a
     * bundle, isChange and autoStart stay false, so onConnected neither starts a new episode nor
     * toggles playback.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        viewModel.run {
            bindEpisode(PlaybackState.instance.lastEpisode)
            runningAdvertisement = false
            autoStart = false

            if (savedInstanceState != null) {
                try {
                    // Bundle.getLong returns 0 when the key is absent; onSaveInstanceState stores
                    // -1 when no episode was bound.
                    episodeId = savedInstanceState.getLong(SAVED_EPISODE_ID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                isChange = intent.getBooleanExtra(KEY_IS_CHANGE, false)
                autoStart = intent.getBooleanExtra(KEY_AUTO_START, false)

            }
            // An explicit episode id in the intent overrides whatever came from the bundle; -1
            // marks it as absent.
            val id = intent.getLongExtra(INTENT_EPISODE_ID, -1)
            if(-1L != id) {
                episodeId = id
            }
        }

    }

    private fun bindView() {
        // Hides all three native-ad views; they reappear only when a new native ad loads after an
        // ad break ends.
        imageView_closeAd.throttleClicks {
            cardView_tnkAd.visibility = View.GONE
            view_tnkAd.visibility = View.GONE
            imageView_closeAd.visibility = View.GONE
        }

        // Offline playback first goes through the generated storage-permission check and reaches
        // playPodcast only when granted; streaming toggles at once. Clicks are throttled, so a
        // fast double tap gives one toggle.
        imageView_play_pause.throttleClicks {
            if(viewModel.streamingType == StreamMode.OFFLINE) {
                PlaybackPermissions.playPodcastWithPermissionCheck(this)
            } else {
                presenter.togglePlayback()
            }
        }.addTo(compositeDisposable)
        // Cycles the speed 0.5, 0.8, 1.0, 1.2, 1.5, 2.0, then back to 0.5. The label reads like "×
        // 1.2", and substring(2..4) takes characters 2 to 4, here "1.2", which selects the 1.5
        // branch. A value outside this list matches no branch and nothing changes.
        textView_speed.onClick {
            val speed = textView_speed.text
            val value = speed.substring(2..4).toFloat()

            when (value) {
                0.5f -> {
                    textView_speed.text = "× 0.8"
                    timerServiceHelper.speed = 0.8f
                }
                0.8f -> {
                    textView_speed.text = "× 1.0"
                    timerServiceHelper.speed = 1.0f

                }
                1.0f -> {
                    textView_speed.text = "× 1.2"
                    timerServiceHelper.speed = 1.2f

                }
                1.2f -> {
                    textView_speed.text = "× 1.5"
                    timerServiceHelper.speed = 1.5f

                }
                1.5f -> {
                    textView_speed.text = "× 2.0"
                    timerServiceHelper.speed = 2.0f
                }
                2.0f -> {
                    textView_speed.text = "× 0.5"
                    timerServiceHelper.speed = 0.5f
                }
            }


        }

        imageView_x_button.onClick { onBackPressed() }

        imageView_preTime.onClick { presenter.rewind() }
        imageView_afterTime.onClick { presenter.fastForward() }

        // While the thumb is held, isTracking stops progress ticks from moving the bar (the time
        // labels still update), so the thumb is not pulled back. The seek is sent once on release,
        // before tracking is cleared.
        seekBar_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel.isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter.seekTo(seekBar_progress.progress)
                viewModel.isTracking = false
            }
        })

        // Checks login first, then ownership: the owner of the episode sees a toast instead of the
        // donation screen.
        imageView_donateButton.onClick {

            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@PlayerActivity)

            } else if(viewModel.episodeStation?.owner == true) {
                Toast.makeText(this@PlayerActivity, "자신의 에피소드는 후원하실 수 없습니다", Toast.LENGTH_SHORT).show()

            } else {
                DonationActivity.startWithEpisode(this@PlayerActivity, viewModel.episodeStation!!) {
                }
            }
        }

        // Same gate as donation; the presenter receives the current like state so it can flip it.
        imageView_likeButton.onClick {

            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@PlayerActivity)

            } else if(viewModel.episodeStation?.owner == true) {
                Toast.makeText(this@PlayerActivity, "자신의 에피소드는 좋아요 하실 수 없습니다", Toast.LENGTH_SHORT).show()

            } else {
                presenter.toggleLike(viewModel.isLike)

            }
        }

        // Requires login only, with no ownership check, and opens the episode detail screen.
        imageView_cheerButton.onClick {

            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@PlayerActivity)

            } else {
                EpisodeDetailActivity.start(this@PlayerActivity, viewModel.episodeStation!!, true)
            }

        }

        ivTimer.throttleClicks {
            TimerActivity.start(this)
        }

        ivPlayList.throttleClicks {
            PlayListActivity.start(this)
        }

        // During an ad, tapping the title opens the ad link from timerInfo.thumbnailUrl in the
        // in-app web view; an empty link does nothing. Outside an ad this tap does nothing.
        textView_episodeName.throttleClicks {
            if (viewModel.runningAdvertisement) {
                val link = timerServiceHelper.timerInfo.thumbnailUrl
                if (link.isNotEmpty()) {
                    WebViewActivity.openUrl(this@PlayerActivity, link)
                }
            }

        }

        // Outside an ad, this closes the player and posts bus event 8 with the station id, or -1
        // when no episode or station is bound.
        textView_broadcastName.throttleClicks {
            if (viewModel.runningAdvertisement) {
                val link = timerServiceHelper.timerInfo.thumbnailUrl
                if (link.isNotEmpty()) {
                    WebViewActivity.openUrl(this@PlayerActivity, link)
                }
            } else {
                finish()
                overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)

                var stationId = -1L
                if (viewModel.episodeStation != null) {
                    stationId = viewModel.episodeStation!!.station?.id ?: -1L
                }

                RxBus.post(
                    8,
                    stationId
                )

            }

        }

        cardView_ad.throttleClicks {
            if (viewModel.runningAdvertisement) {
                val link = timerServiceHelper.timerInfo.thumbnailUrl
                if (link.isNotEmpty()) {
                    WebViewActivity.openUrl(this@PlayerActivity, link)

                }
            }
        }
    }

    private fun setupLayout() {
        // The speed label is hidden below API 23, so speed cannot be cycled from this screen
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView_speed.visibility = View.GONE
        } else {
            textView_speed.visibility = View.VISIBLE
        }

        // Pins the artwork card to a 412dp square on wide, squat screens. Example: 1200 px wide,
        // 1600 px tall at density 2 gives ratio 1.33 < 1.5, and 1200 > dip(412) = 824, so the card
        // becomes 824 px square. A 1080 x 2340 phone (ratio about 2.17) keeps its layout.
        val w = ScreenUtils.getScreenWidth()
        val h = ScreenUtils.height()
        val ratio= h.toFloat()/w.toFloat()
        if (ratio < 1.5 && w > dip(412) ) {
            cardView.layoutParams.apply {
                width = this@PlayerActivity.dip(412)
                height = this@PlayerActivity.dip(412)
                cardView.layoutParams = this
            }
        }

        textView_episodeName.isSelected = true
    }

    override fun onStopped() {
        // isStop = true zeroes the counters through its observer. Clearing runningAdvertisement
        // restores the episode view if an ad was on screen.
        Log.wtf(TAG, "onTimerStop is called")
        viewModel.isStop = true
        viewModel.isPlaying = false
        viewModel.isLoading = false
        viewModel.runningAdvertisement = false

        // A time of -1 selects the inactive timer icon and any other value the active one;
        // onResume uses the same check.
        if (timerServiceHelper.time == -1L) {
            ivTimer.setImageResource(R.drawable.timer_button_big_player)
        } else {
            ivTimer.setImageResource(R.drawable.timer_button_big_player_active)
        }
    }

    override fun onConnected() {

        AppLog.log("PlayerActivity onTimerServiceConnected is called")
        AppLog.log("PlayerActivity timerServiceHelper : " + timerServiceHelper.timerInfo)

        // Listeners are registered before the snapshot is replayed, so events that arrive after
        // connection are not missed.
        timerServiceHelper.setStopwatchListener(this)
        timerServiceHelper.setTimeUpdatedListener(this)

        // READY resets the bar and labels to zero. Otherwise the last snapshot in timerInfo is
        // replayed, with a non-empty author passed as the ad flag, and the running or paused state
        // is mirrored.
        if (timerServiceHelper.isInState(TimerState.READY)) {
            onProgress(0L, 0, 0, false)

        } else {
            timerServiceHelper.timerInfo.let {
                onProgress(it.accumulatedTime, it.count, it.index, it.author.isNotEmpty())
                textView_speed.text = "× ${it.playbackSpeed}"
            }

            if (timerServiceHelper.isInState(TimerState.RUNNING)) {
                onRunning()
            }

            if (timerServiceHelper.isInState(TimerState.PAUSED)) {
                onPaused()
            }
        }

        // isChange comes from start() when another episode was chosen. The counters are zeroed
        // first so the old position is not shown, then playback starts at that episode's dbOrder.
        if (viewModel.isChange) {
            CoroutineScope(Dispatchers.Main).launch {
                onProgress(0L, 0, 0, false)
                timerServiceHelper.startPlayback(PlaybackState.instance.lastEpisode?.dbOrder)
            }
        }

        // The toggle happens only when nothing is playing and no change was started above, so a
        // running episode is never paused or started twice by auto start.
        if (viewModel.autoStart && !viewModel.isPlaying && !viewModel.isChange) {
            presenter.togglePlayback()
        }

        AppLog.log("PlayerActivity / isChange: ${viewModel.isChange}, autoStart: ${viewModel.autoStart}")

    }

    override fun onDisconnected() {

    }

    override fun onRunning() {
        viewModel.isStop = false
        viewModel.isPlaying = true
        viewModel.isLoading = false

        // Rebinds whenever the service is running and PlaybackState holds an episode that is not
        // equal to the one on screen.
        if(viewModel.episodeStation != PlaybackState.instance.lastEpisode) {
            viewModel.bindEpisode(PlaybackState.instance.lastEpisode)
        }
    }

    override fun onPaused() {
        // Pausing keeps the counters, because isStop stays false; onReady and onStopped set it
        // true, which clears them.
        viewModel.isStop = false
        viewModel.isPlaying = false
    }


    override fun onReady() {
        viewModel.isStop = true
        viewModel.isPlaying = false
    }

    /**
     * PermissionsDispatcher calls this after a "never ask again" refusal. It opens this app's
     * settings page, or the general application list when no activity handles that page; both use
     * request code 1004.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun openAppSettings() {
        try {
            startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:$packageName")),
                1004
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                1004
            )
        }

    }

    /**
     * Layout comes before restoreState because restoreState draws; listeners are wired before the
     * presenter loads the episode with the same call used when an ad ends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_player)

        restoreState(savedInstanceState)
        setupLayout()
        bindView()

        presenter.loadEpisodeStation(null)
    }

    override fun onDestroy() {
        // Unbinding happens before super.onDestroy, while the activity context is still fully
        // alive.
        timerServiceHelper.unbindTimerService()

        super.onDestroy()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results are forwarded to the generated PlaybackPermissions helper, which then calls
        // playPodcast, showPermissionDenied or openAppSettings. The SuppressLint silences the lint
        // check about this forwarding.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        PlaybackPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        // Binds on every resume, while unbinding happens only in onDestroy; the timer icon refresh
        // here picks up a timer set in TimerActivity.
        timerServiceHelper.bindTimerService(this)

        if (timerServiceHelper.time == -1L) {
            ivTimer.setImageResource(R.drawable.timer_button_big_player)
        } else {
            ivTimer.setImageResource(R.drawable.timer_button_big_player_active)
        }
        
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            Crashlytics.log(1, "TAG.PlayerActivity", "onSaveInstanceState is called")
            // Writes -1 when no episode is bound; restoreState then keeps -1 unless the intent
            // supplies an id.
            outState.putLong(SAVED_EPISODE_ID, viewModel.episodeStation?.id ?: -1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onSaveInstanceState(outState)
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun playPodcast() {
        // Reached only once storage permission is granted; the toggle is posted to
        // Dispatchers.Main.
        CoroutineScope(Dispatchers.Main).launch { presenter.togglePlayback() }
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showPermissionDenied() {
        Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }

    /**
     * elapsedTime is not used; total and current are milliseconds. Because isLive drives ad mode,
     * any progress tick can switch the screen into or out of an ad.
     */
    override fun onProgress(elapsedTime: Long, total: Int, current: Int, isLive: Boolean) {
        viewModel.run {
            runningAdvertisement = isLive
            totalMillis = total
            currentMillis = current
        }
    }

    // Continue the permission request without showing a rationale
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationale(request: PermissionRequest) {
        request.proceed()
    }

    inner class ViewModel {

        var episodeId: Long? = null
        var episodeStation: EpisodeStation? = null
        var isChange = false
        var autoStart = false
        var isTracking = false
        /**
         * Only a switch to true clears totalMillis and currentMillis, which resets the bar and
         * both labels to 00:00:00.
         */
        var isStop:Boolean by Delegates.observable(true) {_: KProperty<*>, _: Boolean, isStopped: Boolean ->
            if(isStopped == true) {
                totalMillis = 0
                currentMillis = 0
            }

        }
        /**
         * The spinner replaces the play button while loading; the button stays enabled in both
         * states.
         */
        var isLoading:Boolean by Delegates.observable(false) {_: KProperty<*>, _: Boolean, isLoading: Boolean ->

            if(isLoading == true) {
                imageView_play_pause.visibility = View.INVISIBLE
                imageView_play_pause.isEnabled = true
                progress_loading.visibility = View.VISIBLE

            } else {
                imageView_play_pause.visibility = View.VISIBLE
                imageView_play_pause.isEnabled = true
                progress_loading.visibility = View.GONE
            }
        }
        var isPlaying:Boolean by Delegates.observable(false) {_: KProperty<*>, _: Boolean, isPlaying: Boolean ->

            if(isPlaying == true) {
                imageView_play_pause.imageResource = R.drawable.vc_pause_black
                
            } else {
                imageView_play_pause.imageResource = R.drawable.vc_play_button_big_player
            }

        }
        /**
         * The bar's max is left alone while the user drags. Label example: 3,725,000 ms gives 3725
         * s, so 1 hour, 2 minutes, 5 seconds, shown as "01:02:05"; hours are not capped.
         */
        var totalMillis: Int by Delegates.observable(0) { _: KProperty<*>, _: Int, total: Int ->
            if(!isTracking) {
                seekBar_progress.max = total
            }

            val totalSeconds = total / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 3600 % 60
            textView_rightTime.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }

        /**
         * Same formatting as totalMillis, into the left label; the bar position is frozen while
         * tracking.
         */
        var currentMillis: Int by Delegates.observable(0) { _: KProperty<*>, _: Int, current: Int ->
            if(!isTracking) {
                seekBar_progress.progress = current

            }

            val currentSeconds = current / 1000
            val hours = currentSeconds / 3600
            val minutes = currentSeconds % 3600 / 60
            val seconds = currentSeconds % 3600 % 60
            textView_leftTime.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)

        }
        var isLike: Boolean by Delegates.observable(false) {_: KProperty<*>, _: Boolean, isLike: Boolean ->
            if(isLike == true) {
                imageView_likeButton.imageResource = R.drawable.vc_like_button_big_player_active
                
            } else {
                imageView_likeButton.imageResource = R.drawable.vc_like_button_big_player
            }
        }

        /**
         * Besides the header label, the play button reads this value to decide whether a
         * permission check is needed.
         */
        var streamingType:StreamMode by Delegates.observable(
            StreamMode.STREAMING
        ) { _, _, streamMode ->
            when(streamMode) {
                StreamMode.STREAMING -> {
                    textView_labelTitle.text = "스트리밍"
                }
                StreamMode.OFFLINE -> {
                    textView_labelTitle.text = "다운로드 파일 재생중"
                }
            }

        }

        /**
         * Acts only on a real change, so repeated progress ticks with the same flag neither replay
         * the fades nor request another native ad. Entering an ad disables seeking and shows the
         * ad background and names from timerInfo.
         */
        var runningAdvertisement: Boolean by Delegates.observable(false) {_: KProperty<*>, old: Boolean, new: Boolean ->

            if(old != new) {
                //[광고]
                if (new) {
                    seekBar_progress.isEnabled = false
                    view_ad_back.load(
                        this@PlayerActivity,
                        timerServiceHelper.timerInfo.channelName
                    )
                    textView_episodeName.text = timerServiceHelper.timerInfo.broadcastName
                    textView_broadcastName.text = "광고"

                    group_ad_ing.showWithFadeIn(400L)
                    cardView_ad.showWithFadeIn(400L)

                    imageView_preTime.hideWithFadeOut(400L)
                    imageView_afterTime.hideWithFadeOut(400L)
                    textView_pre15.hideWithFadeOut(400L)
                    textView_after15.hideWithFadeOut(400L)
                    imageView_likeButton.hideWithFadeOut(400L)
                    imageView_donateButton.hideWithFadeOut(400L)
                    imageView_cheerButton.hideWithFadeOut(400L)

                } else { //[에피소드명/방송명]
                    seekBar_progress.isEnabled = true
                    textView_episodeName.text = viewModel.episodeStation?.title
                    textView_broadcastName.text = viewModel.episodeStation?.station?.title

                    group_ad_ing.hideWithFadeOut(400L)
                    cardView_ad.hideWithFadeOut(400L)
                    imageView_preTime.showWithFadeIn(400L)
                    imageView_afterTime.showWithFadeIn(400L)
                    textView_pre15.showWithFadeIn(400L)
                    textView_after15.showWithFadeIn(400L)
                    imageView_likeButton.showWithFadeIn(400L)
                    imageView_donateButton.showWithFadeIn(400L)
                    imageView_cheerButton.showWithFadeIn(400L)

                    // A native ad is requested each time an ad break ends. On load the ad card
                    // fades in and the ad item is attached to it; on failure all three ad views
                    // are hidden.
                    TnkSession.prepareNativeAd(this@PlayerActivity, "TNK_PLACEMENT_ID", 3, object: NativeAdListener {
                        override fun onLoad(adItem: NativeAdItem) {
                            //콜백으로 전달되는 adItem을 이용해 UI구성 처리
                            cardView_tnkAd.showWithFadeIn(400L)
                            view_tnkAd.showWithFadeIn(400L)
                            imageView_closeAd.showWithFadeIn(400L)
                            view_tnkAd.setImageBitmap(adItem.coverImage)
                            adItem.attachLayout(cardView_tnkAd, view_tnkAd)
                        }

                        override fun onFailure(errCode: Int) {
                            AppLog.log("PlayerActivity onFailure errCode : ${errCode}")
                            cardView_tnkAd.visibility = View.GONE
                            view_tnkAd.visibility = View.GONE
                            imageView_closeAd.visibility = View.GONE
                        }

                        override fun onShow() {
                        }

                        override fun onClick() {
                        }
                    })

                }

                // When an ad ends, the episode is fetched again.
                if(new == false){
                    presenter.loadEpisodeStation(null)
                }
            }
        }

        fun setLabel(text: String) {

        }

        fun setAdVisible(visible: Boolean) {

        }

        /**
         * Stores the station even while finishing but skips the views then. During an ad the texts
         * keep the ad info, like is true when it.like is non-null, and the service is bound if not
         * yet bound, so the first bind can happen in onCreate, before onResume.
         */
        fun bindEpisode(station: EpisodeStation?) {
            station?.let {
                episodeStation = it

                if (isFinishing) return

                imageView_thumb.load(
                    this@PlayerActivity,
                    it.station?.img
                )

                if (!runningAdvertisement) {
                    textView_episodeName.text = it.title
                    textView_broadcastName.text = it.station?.title
                } else {
                    textView_episodeName.text = timerServiceHelper.timerInfo.broadcastName
                    textView_broadcastName.text = "광고"
                }

                isLike = it.like != null

                presenter.selectSource()

                if(!timerServiceHelper.isBound) {
                    timerServiceHelper.bindTimerService(this@PlayerActivity)
                }
            }
        }
    }
}
