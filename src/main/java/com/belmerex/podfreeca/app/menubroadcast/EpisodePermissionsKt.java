/*
 * Gates two fragment actions, downloading episodes and opening the image picker, behind the same
 * two storage permissions. Each entry point runs its action at once when both permissions are
 * held. Otherwise it hands a request object to the fragment's notifyResult when a rationale is
 * due, or asks the system directly. The fragment must forward its permission result to
 * onRequestPermissionsResult, which tells the two flows apart by request code. Only the download
 * flow keeps state, in pendingDownloadRequest.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import app.BaseActivity;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class EpisodePermissionsKt {
    private static final int downloadRequestCode;
    // Request waiting for the user's answer to the download permission dialog
    private static GrantableRequest pendingDownloadRequest;
    private static final int pickerRequestCode;
    private static final String[] downloadPermissions;
    private static final String[] pickerPermissions;

    static {
        // The distinct codes 5 and 6 are all that separates the two flows, since both permission
        // lists match.
        downloadRequestCode = 5;
        pickerRequestCode = 6;
        downloadPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        pickerPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static final String[] getDownloadPermissions() {
        return downloadPermissions;
    }

    public static final String[] getPickerPermissions() {
        return pickerPermissions;
    }

    public static final int getDownloadRequestCode() {
        return downloadRequestCode;
    }

    public static final int getPickerRequestCode() {
        return pickerRequestCode;
    }

    public static final void downEpisodeWithPermissionCheck(MenuBroadcastFragment target, EpisodeStation[] episode) {
        BaseActivity activity = target.getBaseActivity();
        if (PermissionUtils.hasSelfPermissions(activity, downloadPermissions)) {
            target.downEpisode(episode);
        } else {
            // Set in both branches so that a later grant can replay downEpisode with these
            // episodes; a second call before the answer replaces it.
            pendingDownloadRequest = new DownloadPermissionRequest(target, episode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, downloadPermissions)) {
                GrantableRequest request = pendingDownloadRequest;
                if (request != null) {
                    target.notifyResult(request);
                }
            } else {
                target.requestPermissions(downloadPermissions, downloadRequestCode);
            }
        }
    }

    public static final void showImagePickerWithPermissionCheck(MenuBroadcastFragment target) {
        BaseActivity activity = target.getBaseActivity();
        if (PermissionUtils.hasSelfPermissions(activity, pickerPermissions)) {
            target.showImagePicker();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, pickerPermissions)) {
                target.notifyResult(new PickerPermissionRequest(target));
            } else {
                target.requestPermissions(pickerPermissions, pickerRequestCode);
            }
        }
    }

    public static final void onRequestPermissionsResult(MenuBroadcastFragment target, int requestCode, int[] grantResults) {
        if (requestCode == downloadRequestCode) {
            // For example, code 5 with every result granted calls grant on the stored request,
            // which runs downEpisode if the fragment still exists.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                GrantableRequest request = pendingDownloadRequest;
                if (request != null) {
                    request.grant();
                }
            } else {
                // After a denial, no rationale typically means the system dialog will not appear
                // again, so app settings are opened instead of a toast.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, downloadPermissions)) {
                    target.openAppSettings();
                } else {
                    target.showPermissionDeniedToast();
                }
            }
            // Cleared whatever the outcome, so a stale request is never granted by a later answer.
            pendingDownloadRequest = null;
        } else if (requestCode == pickerRequestCode) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // The picker keeps no pending request; a grant simply opens it.
                target.showImagePicker();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, pickerPermissions)) {
                    target.openAppSettings();
                } else {
                    target.showPermissionDeniedToast();
                }
            }
        }
    }
}
