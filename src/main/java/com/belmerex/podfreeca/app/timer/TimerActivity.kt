/*
 * Shows a countdown timer screen where the user picks hours, minutes and seconds, and the
 * resulting end time is handed to a bound timer service through TimerServiceConnection. Binding
 * happens in onResume; when onConnected fires, the activity reads the service's stored end time
 * and switches to the running or idle layout. While running, an Rx interval redraws the remaining
 * time every second from endTimeMillis. The tvStartPause view both starts and cancels, choosing by
 * its current label, and endTimeMillis is shared by the click handler, onConnected and
 * updateCountdown.
 */
package com.belmerex.podfreeca.app.timer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import app.BaseActivity
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.timer.TimerService
import com.belmerex.podfreeca.component.timer.TimerServiceConnection
import com.belmerex.podfreeca.component.timer.TimerState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource
import java.util.concurrent.TimeUnit

class TimerActivity : BaseActivity(), TimerServiceConnection.BindingStateListener, TimerService.TimerStateListener,
    TimerService.TimerProgressListener {

    /**
     * Created lazily on first use, which is the bind in onResume; the same instance is later
     * unbound in onDestroy.
     */
    val timerServiceHelper by lazy { TimerServiceConnection() }
    /**
     * Holds the per-second refresh; it is disposed whenever the idle layout is shown and in
     * onDestroy, so no tick outlives the running state.
     */
    private var timerSubscription: Disposable? = null
    /**
     * Absolute wall-clock end time in milliseconds based on System.currentTimeMillis; onConnected
     * treats -1 as no countdown set.
     */
    var endTimeMillis = -1L

    /**
     * The slide transition is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, TimerActivity::class.java)
            context.startActivity(intent)

            if (context is Activity) {
                context.overridePendingTransition(
                    R.anim.slide_in_right, R.anim.fade_out_short
                )
            }
        }
    }

    /**
     * Hours range from 0 to 24, and minutes and seconds from 0 to 60; each picker wraps past its
     * ends.
     */
    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivBack).onClick { onBackPressed() }
        findViewById<NumberPicker>(ViewIds.npHour).minValue = 0
        findViewById<NumberPicker>(ViewIds.npHour).maxValue =24
        findViewById<NumberPicker>(ViewIds.npHour).wrapSelectorWheel = true
        findViewById<NumberPicker>(ViewIds.npMinute).minValue = 0
        findViewById<NumberPicker>(ViewIds.npMinute).maxValue = 60
        findViewById<NumberPicker>(ViewIds.npMinute).wrapSelectorWheel = true
        findViewById<NumberPicker>(ViewIds.npSecond).minValue = 0
        findViewById<NumberPicker>(ViewIds.npSecond).maxValue = 60
        findViewById<NumberPicker>(ViewIds.npSecond).wrapSelectorWheel = true
    }

    /**
     * The label set here is exactly what the click handler compares against to decide to start, so
     * both strings must change together.
     */
    private fun updateIdleUi() {
        findViewById<TextView>(ViewIds.tvStartPause).text = "시작"

        findViewById<TextView>(ViewIds.tvStartPause).textColorResource =
            R.color.activeColor
        findViewById<NumberPicker>(ViewIds.npHour).visibility = View.VISIBLE
        findViewById<NumberPicker>(ViewIds.npMinute).visibility = View.VISIBLE
        findViewById<NumberPicker>(ViewIds.npSecond).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvHour).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvMinute).visibility = View.GONE
        findViewById<TextView>(ViewIds.tvSecond).visibility = View.GONE

        findViewById<NumberPicker>(ViewIds.npHour).value = 0
        findViewById<NumberPicker>(ViewIds.npMinute).value = 0
        findViewById<NumberPicker>(ViewIds.npSecond).value = 0

        timerSubscription?.dispose()
    }

    /**
     * Draws once immediately so the texts are filled before the first interval tick, which arrives
     * one second later.
     */
    private fun updateRunningUi() {
            findViewById<TextView>(ViewIds.tvStartPause).text = "취소"

            findViewById<TextView>(ViewIds.tvStartPause).textColorResource =
                R.color.noneColor

            findViewById<NumberPicker>(ViewIds.npHour).visibility = View.INVISIBLE
            findViewById<NumberPicker>(ViewIds.npMinute).visibility = View.INVISIBLE
            findViewById<NumberPicker>(ViewIds.npSecond).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.tvHour).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvMinute).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvSecond).visibility = View.VISIBLE

            updateCountdown()

            // Refresh the countdown once per second on the main thread
            timerSubscription =
                Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> { updateCountdown() })
    }

    /**
     * Registers this activity for state and progress callbacks, replays the current progress, then
     * picks the layout only from the service's stored end time.
     */
    override fun onConnected() {
        timerServiceHelper.setStopwatchListener(this)
        timerServiceHelper.setTimeUpdatedListener(this)


        if (timerServiceHelper.isInState(TimerState.READY)) {
            onProgress(0, 0, 0, false)
        } else {
            val timerInfo = timerServiceHelper.getTimerInfo()
            onProgress(
                timerInfo.accumulatedTime, timerInfo.count, timerInfo.index,timerInfo.author.isNotEmpty()
            )

            if (timerServiceHelper.isInState(TimerState.RUNNING)) {
                onRunning()
            }

            if (timerServiceHelper.isInState(TimerState.PAUSED)) {
                onPaused()
            }
        }

        // Reading the end time back from the service lets a newly created activity resume an
        // existing countdown instead of starting idle.
        endTimeMillis = timerServiceHelper.getTime()
        if (endTimeMillis != -1L) {
            updateRunningUi()
        }else{
            updateIdleUi()
        }
    }

    override fun onDisconnected() {
    }

    override fun onRunning() {
    }

    override fun onPaused() {
    }

    override fun onReady() {
    }

    override fun onProgress(
        accumulatedTime: Long,
        currentAudioCount: Int,
        currentAudioIndex: Int,
        audioFocus: Boolean
    ) {
    }

    /**
     * This is the only listener callback here that changes the UI.
     */
    override fun onStopped() {
        updateIdleUi()
    }

    /**
     * Example: with 3,724,400 ms left, 3724 + 1 gives 3725 seconds, shown as 1, 2 and 5.
     */
    fun updateCountdown() {
        val diff = endTimeMillis - System.currentTimeMillis()

        // Division truncates toward zero, so the +1 keeps 1 on screen during the final partial
        // second and even until diff reaches -1000.
        val sec = (diff / 1000L)+1L

        // Once the countdown ends, this calls the service and switches to the idle layout, which
        // also disposes the interval.
        if(sec <= 0L ){
            timerServiceHelper.startTimer()
            updateIdleUi()
        }

        findViewById<TextView>(ViewIds.tvHour).text = (sec / 3600L).toString()
        findViewById<TextView>(ViewIds.tvMinute).text = ((sec / 60L) % 60L).toString()
        findViewById<TextView>(ViewIds.tvSecond).text = (sec % 60L).toString()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer)

        initViews()

        // Branches on the visible label rather than on a separate flag, so the label text is the
        // start/cancel state.
        findViewById<TextView>(ViewIds.tvStartPause).setOnClickListener {
            val textView = findViewById<TextView>(ViewIds.tvStartPause)
            if (textView.text == "시작") {
                // Example: 1 h, 2 min and 5 s gives (3600 + 120 + 5) × 1000 = 3,725,000 ms added
                // to the current time.
                endTimeMillis = ((findViewById<NumberPicker>(ViewIds.npHour).value*3600).plus(findViewById<NumberPicker>(ViewIds.npMinute).value*60).plus(findViewById<NumberPicker>(ViewIds.npSecond).value))*1000L+System.currentTimeMillis()
                timerServiceHelper.seekTo(endTimeMillis)
                updateRunningUi()
            }else{
                // The cancel branch calls startTimer on the service and returns the layout to
                // idle.
                timerServiceHelper.startTimer()
                updateIdleUi()
            }
        }
    }

    /**
     * Disposes the refresh before unbinding so that no tick runs against a released connection.
     */
    override fun onDestroy() {
        timerSubscription?.dispose()
        timerServiceHelper.unbindTimerService()
        super.onDestroy()
    }

    /**
     * Binds on every resume, so onConnected re-syncs the layout whenever the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        timerServiceHelper.bindTimerService(this)
    }
}
