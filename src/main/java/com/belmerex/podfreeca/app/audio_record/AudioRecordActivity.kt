/*
 * Screen for recording an audio reply to a donation. launch puts the record data into the shared
 * PlaybackState singleton and keeps the callback on the companion, then starts the activity.
 * onCreate reads that data back through initState into ViewModel, whose observable properties
 * write each new value straight into the layout's views. Tapping the record button first goes
 * through RecordAudioPermissions, whose result comes back through onRequestPermissionsResult.
 * onDestroy clears the shared record.
 */
package com.belmerex.podfreeca.app.audio_record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.BaseActivity
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.dispatcher.PermissionRequest
import kotlin.properties.Delegates

class AudioRecordActivity : BaseActivity() {

    /**
     * Built lazily on first use in initState, which runs after setContentView, so the findViewById
     * calls in its observers find the layout's views.
     */
    val viewModel by lazy { ViewModel() }
    val presenter by lazy { AudioRecordController(this) }

    @SuppressLint("SetTextI18n")
    inner class ViewModel {

        /**
         * Copies each field into its observed property. donationType is set before donationTitle
         * so the title observer picks the right prefix. recordingTimeSecond is set before type, so
         * READY's prompt text replaces the "00:00" it writes.
         */
        var donation: AudioRecordData? = null
            set(value) {
                field = value
                amountBalloon = value!!.balloon
                userName = value!!.userName
                donationType = value!!.podType
                donationTitle = value!!.podTitle
                recordingTimeSecond = 0
                type = RecordState.READY
            }

        /**
         * Uses grouping in the default locale, e.g. 12000 shows as "12,000".
         */
        var amountBalloon : Int by Delegates.observable(0) {
            _,_, newValue ->
            (findViewById<TextView>(ViewIds.textView_amountBalloon)).text = "별풍선 ${String.format("%,d", newValue)}개 후원 . "
        }

        var userName : String by Delegates.observable("") {
                _,_, newValue ->
            (findViewById<TextView>(ViewIds.textView_userName)).text = newValue
        }

        /**
         * Not observed; changing it alone leaves the text as it is until donationTitle is set
         * again.
         */
        var donationType : StationType = StationType.BROADCAST

        var donationTitle : String by Delegates.observable("") {
            _,_, newValue ->
            if(donationType == StationType.BROADCAST) {
                (findViewById<TextView>(ViewIds.textView_info)).text =
                    "방송후원 . $newValue"
            }
            else {
                (findViewById<TextView>(ViewIds.textView_info)).text =
                    "에피소드후원 . $newValue"
            }
        }

        /**
         * Splits seconds into minutes and seconds, e.g. 125 shows "02:05".
         */
        var recordingTimeSecond : Int by Delegates.observable(0) {
            _, _, newValue ->
            val minute = newValue / 60
            val second = newValue % 60
            (findViewById<TextView>(ViewIds.textView_recordTime)).text = String.format("%02d:%02d", minute, second)
        }

        /**
         * The label is hidden while the value is 0, e.g. 61 shows "01:01".
         */
        var recordPlayingTimeSecond : Int by Delegates.observable(0) {
            _,_, newValue ->
            (findViewById<TextView>(ViewIds.textView_playingTime)).setVisibleOrGone(newValue != 0)
            val minute = newValue / 60
            val second = newValue % 60
            (findViewById<TextView>(ViewIds.textView_playingTime)).text = String.format("%02d:%02d", minute, second)
        }

        /**
         * Delegates.observable runs this on every assignment, even of the same state. ING starts
         * the blink animation, END clears it, and both END and PLAYING turn isValid on.
         */
        var type : RecordState by Delegates.observable(RecordState.READY) {
                _, _, state ->
            when(state) {
                RecordState.READY -> {
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).setImageResource(R.drawable.vc_record_button_recording)
                    findViewById<TextView>(ViewIds.textView_recordTime).text = "버튼을 눌러 녹음 하세요"
                }
                RecordState.ING -> {
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).setImageResource(R.drawable.vc_record_button_recording)
                    val animation: Animation = AnimationUtils.loadAnimation(this@AudioRecordActivity, R.anim.blink)
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).startAnimation(animation)
                }
                RecordState.END -> {
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).setImageResource(R.drawable.vc_play_button_recording)
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).clearAnimation()
                    isValid = true
                }
                RecordState.PLAYING -> {
                    findViewById<ImageView>(ViewIds.imageView_record_play_pause).setImageResource(R.drawable.vc_pausde_button_recording)
                    isValid = true
                }
            }
        }

        /**
         * Enables the register button and changes its background to match.
         */
        var isValid : Boolean by Delegates.observable(false) {
                prop, old, new ->
            if(new) {
                findViewById<TextView>(ViewIds.textView_register).apply {
                    this.isEnabled = true
                    setBackgroundResource(R.drawable.rc_bu_bu_r26)
                }
            }
            else {
                findViewById<TextView>(ViewIds.textView_register).apply {
                    this.isEnabled = false
                    setBackgroundResource(R.drawable.rc_gr_gr_r26)
                }
            }
        }
    }

    // 클릭 시 코루틴으로 처리
    private fun bindViews() {
        findViewById<ImageView>(ViewIds.imageView_x).onClick { onBackPressed() }

        findViewById<ImageView>(ViewIds.imageView_record_play_pause)
            .onClick { RecordAudioPermissions.requestRecordAudio(this@AudioRecordActivity) }

        // Uploads only after a recording has set isValid; viewModel.donation must be non-null
        // here.
        findViewById<TextView>(ViewIds.textView_register).onClick {
            if(viewModel.isValid) {
                presenter?.uploadAudio(viewModel.donation!!.commentId)
            }
        }
    }

    /**
     * isValid is set first so the register button starts out disabled. The donation setter sets
     * type to READY again.
     */
    private fun initState() {
        viewModel.isValid = false
        viewModel.type = RecordState.READY
        viewModel.donation = PlaybackState.instance.audioRecord
    }

    companion object {
        /**
         * Kept on the companion, so all instances share one value, and each launch replaces it.
         */
        var resultCallback : ((String) -> Unit)? = null
        /**
         * The data goes through the PlaybackState singleton instead of Intent extras. The fade
         * transition applies only when context is an Activity, since other contexts cannot
         * override transitions.
         */
        fun launch(context: Context, data: AudioRecordData?, callback: ((String) -> Unit)?) {
            // 녹음 데이터와 콜백을 전역변수에 저장
            PlaybackState.instance.audioRecord = data
            resultCallback = callback

            context.apply {
                startActivity(Intent(this, AudioRecordActivity::class.java))
                if (this is Activity) {
                    overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
                }
            }
        }
    }

    /**
     * The transition is set after super, so it applies to the finishing screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_record)
        initState()
        bindViews()
    }

    /**
     * Runs each time the screen leaves the foreground, not only at teardown.
     */
    override fun onStop() {
        presenter?.release()
        super.onStop()
    }

    override fun onDestroy() {
        // Clears the shared record, so a later read of audioRecord sees null until launch sets it
        // again.
        PlaybackState.instance.audioRecord = null
        super.onDestroy()
    }

    // 오디오 녹음 녹음관련 권한 체크하고 녹음시작
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to RecordAudioPermissions along with this
        // activity.
        RecordAudioPermissions.onRecordAudioPermissionResult(this, requestCode, grantResults)
    }

    // 권한체크시 설정화명으로 이동
    fun openAppSettings() {
        // Opens this app's details page in system settings. If no activity handles that action, it
        // falls back to the general app-management list.
        try {
            startActivityForResult(
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.parse("package:$packageName")),
                1004
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
            startActivityForResult(
                Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"),
                1004
            )
        }
    }

    // 권한거부시
    fun showPermissionDeniedToast() {
        Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }

    // 사용자 허가시 오디오 녹음시작
    fun toggleRecording() {
        presenter?.toggleRecording()
    }

    // 권한 요청 처리
    fun onPermissionRequest(request: PermissionRequest) { request.proceed() }
}
