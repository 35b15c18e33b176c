/*
 * Both save methods read the activity's viewModel and stop silently when isValid is false.
 * Otherwise they show the loading dialog and send the name, saying, tag ids, optional audio part
 * and activeAt, where an empty value becomes null. The third handler of on only dismisses the
 * dialog, and onSaved closes the screen. chooseAudio fills the viewModel's audio fields, which
 * audioPart reads at the next save.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode

import app.config.api.ApiClient
import com.belmerex.base.module.on
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.ScreenUtils
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback
import com.kbeanie.multipicker.api.entity.ChosenAudio
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Sends the episode form of RegisterEditEpisodeActivity: a new episode for the station, or the
 * changes to the episode being edited. The audio part goes only when a file was picked here.
 */
class RegisterEditEpisodePresenter(private val activity: RegisterEditEpisodeActivity) {

    fun registerEpisode() {
        val viewModel = activity.viewModel
        if (!viewModel.isValid) return
        activity.showLoadingDialog()
        // A new episode is created under the viewModel's stationId.
        ApiClient.api.createStationEpisode(viewModel.stationId, viewModel.episodeName, viewModel.episodeSaying,
            viewModel.tags.map { it.id }, audioPart(), viewModel.activeAt.ifEmpty { null })
            .on({ it }, { onSaved() }, { _, _ -> activity.dismissLoadingDialog() })
    }

    fun editEpisode() {
        val viewModel = activity.viewModel
        if (!viewModel.isValid) return
        activity.showLoadingDialog()
        // The update targets episodeStation.id.
        ApiClient.api.updateEpisode(viewModel.episodeStation.id, viewModel.episodeName, viewModel.episodeSaying,
            viewModel.tags.map { it.id }, audioPart(), viewModel.activeAt.ifEmpty { null })
            .on({ it }, { onSaved() }, { _, _ -> activity.dismissLoadingDialog() })
    }

    /**
     * Opens the audio picker; its result comes back through onActivityResult (9777).
     */
    fun chooseAudio() {
        activity.audioPicker.setAudioPickerCallback(object : AudioPickerCallback {
            override fun onAudiosChosen(files: List<ChosenAudio>) {
                // Only the first chosen file is used, and an empty result changes nothing.
                val audio = files.firstOrNull() ?: return
                // The viewModel fields are set on the UI thread.
                activity.runOnUiThread {
                    // Without a display name, the file name from the original path is used.
                    activity.viewModel.audioFileName = audio.displayName ?: File(audio.originalPath).name
                    activity.viewModel.audioFileSize = ScreenUtils.formatSize(audio.size)
                    activity.viewModel.audioFilePath = audio.originalPath
                }
            }

            override fun onError(message: String?) {
            }
        })
        activity.audioPicker.pickAudio()
    }

    private fun audioPart(): RequestBody? {
        val path = activity.viewModel.audioFilePath
        // With no picked path, the body is null, so the previous audio stays unchanged.
        return if (path.isEmpty()) null else RequestBody.create(MediaType.parse("audio/*"), File(path))
    }

    private fun onSaved() {
        activity.dismissLoadingDialog()
        // The pending episode is cleared and the caller's callback runs before the screen closes.
        PlaybackState.instance.pendingEpisode = null
        RegisterEditEpisodeActivity.callback?.invoke()
        activity.onBackPressed()
    }
}
