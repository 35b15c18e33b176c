/*
 * Activity that serves as an action menu for one episode: play now, download, open details or
 * cancel. start stores the episode in PlaybackState.currentEpisode before launching, and the
 * buttons read it back from there instead of from the Intent. That field must therefore still hold
 * the episode when a button is tapped. The download runs through DownloadPermissionKt, and
 * permission results are passed to it from onRequestPermissionsResult. Every exit goes through
 * onBackPressed, so the short fade plays on close.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import app.BaseActivity
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.DownloadUtil
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionRequest

class EpisodeMoreDialogActivity : BaseActivity() {
    companion object {
        fun start(context: Context, episodeStation: EpisodeStation, callback: ((Any?) -> Unit)? = null) {
            clearCallback(callback)

            PlaybackState.instance.currentEpisode = episodeStation

            context.startActivity(Intent(context, EpisodeMoreDialogActivity::class.java))

            (context as? Activity)?.run {
                // overridePendingTransition needs an Activity, so the fade is skipped for other
                // contexts.
                overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
            }
        }

        private fun clearCallback(callback: ((Any?) -> Unit)?) {

        }
    }

    /**
     * Lets the download path tell this screen it has finished so the menu can close.
     */
    interface DismissCallback {
        fun onFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_episode_more_dialog)

        initButtons()
    }

    private fun initButtons() {
        findViewById<TextView>(ViewIds.textView_cancel).throttleClicks {
            onBackPressed()
        }

        // 지금 재생하기
        findViewById<TextView>(ViewIds.textView_playNow).throttleClicks {
            // The menu closes before the player opens. currentEpisode is null-checked here, while
            // the download and detail buttons assert it with !!.
            onBackPressed()
            PlaybackState.instance.currentEpisode?.let {
                PlayerActivity.start(this, it)
            }
        }

        findViewById<TextView>(ViewIds.textView_download).throttleClicks {
            PlaybackState.instance.currentEpisode!!.let {
                // The menu stays open until the download step calls onFinished, which then closes
                // it.
                DownloadPermissionKt.downEpisodeWithPermissionCheck(this, it, object:DismissCallback{
                    override fun onFinished() {
                        onBackPressed()
                    }
                })
            }
        }

        // 에피소드 상세로 가기
        findViewById<TextView>(ViewIds.textView_goEpisode).throttleClicks {
            onBackPressed()
            PlaybackState.instance.currentEpisode!!.let {
                EpisodeDetailActivity.start(this, it)
            }
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to DownloadPermissionKt so it can act on the user's answer to the
        // request it made.
        DownloadPermissionKt.handleRequestPermissionsResult(this, requestCode, grantResults)
    }

    fun downEpisode(episode: EpisodeStation,response: DismissCallback) {
        // downloadIfAllowed is launched on the main dispatcher with a one-element array. Its
        // completion lambda calls the DismissCallback.
        CoroutineScope(Dispatchers.Main).launch {
            DownloadUtil.downloadIfAllowed(this@EpisodeMoreDialogActivity,
                    arrayOf(episode)) { response.onFinished() }
        }
    }

    fun showRationale(request: PermissionRequest) {
        // No rationale is shown to the user; the request goes ahead at once.
        request.proceed()
    }

    fun showPermissionDenied() {
        Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }

    fun openAppSettings() {
        try {
            // Opens this app's details page in system settings through a "package:" URI, using
            // request code 1004. If no activity handles that, it falls back to the general
            // application settings list.
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + packageName)), 1004)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
            startActivityForResult(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 1004)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Applying the fade after super makes the exit use the same animation as the entry.
        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
    }


}
