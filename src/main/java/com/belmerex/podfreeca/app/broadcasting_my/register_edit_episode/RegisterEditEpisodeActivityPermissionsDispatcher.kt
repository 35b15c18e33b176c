// Stand-in for the dispatcher PermissionsDispatcher generates for RegisterEditEpisodeActivity (its annotation processor is not part of this build).
@file:JvmName("RegisterEditEpisodeActivityPermissionsDispatcher")

package com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode

import android.support.v4.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * The same code is passed to requestPermissions and checked in onRequestPermissionsResult, which
 * ties the two together.
 */
private const val REQUEST_CHOOSEAUDIOFILE = 0

private val PERMISSION_CHOOSEAUDIOFILE = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

/**
 * If already granted, the action runs now. If a rationale is due, the activity gets a request
 * object whose proceed asks again. Otherwise the system is asked directly.
 */
fun RegisterEditEpisodeActivity.chooseAudioFileWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHOOSEAUDIOFILE)) {
        chooseAudioFile()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEAUDIOFILE)) {
        showRationale(ChooseAudioFilePermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHOOSEAUDIOFILE, REQUEST_CHOOSEAUDIOFILE)
    }
}

fun RegisterEditEpisodeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    if (requestCode != REQUEST_CHOOSEAUDIOFILE) return
    if (PermissionUtils.verifyPermissions(*grantResults)) {
        chooseAudioFile()
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHOOSEAUDIOFILE)) {
        openAppSettings()
    } else {
        showPermissionDenied()
    }
}

private class ChooseAudioFilePermissionRequest(target: RegisterEditEpisodeActivity) : PermissionRequest {
    /**
     * The weak reference keeps a pending request from holding the activity; once it is gone,
     * proceed does nothing.
     */
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CHOOSEAUDIOFILE, REQUEST_CHOOSEAUDIOFILE)
    }

    override fun cancel() {
    }
}
