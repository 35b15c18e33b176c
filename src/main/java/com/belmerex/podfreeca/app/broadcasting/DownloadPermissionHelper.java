/*
 * Gates episode downloads behind the storage read and write permissions for a
 * BroadcastingFragment. downEpisodeWithPermissionCheck either downloads at once, hands a rationale
 * callback to the fragment's notifyResult, or asks the system directly, storing an
 * EpisodeDownloadCallback in a static field before it does so. onRequestPermissionsResult then
 * calls grant on that callback when every permission was given, and clears the field in every
 * case. The fragment must forward its permission results here for a pending download to resume.
 */
package com.belmerex.podfreeca.app.broadcasting;

import android.Manifest;
import android.content.Context;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class DownloadPermissionHelper {

    // Cache request code
    private static final int REQUEST_CODE = 1;

    /**
     * Holds the request between asking and the result; it is shared by all callers, so a second
     * request before the result arrives replaces the first.
     */
    private static GrantableRequest pendingCallback;

    // Cache for permissions to avoid recreation
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] getPermissions() {
        return PERMISSIONS;
    }

    public static final int getRequestCode() {
        return REQUEST_CODE;
    }

    public static final void downEpisodeWithPermissionCheck(BroadcastingFragment fragment, EpisodeStation[] episode) {
        // Early permission check
        Context activity = fragment.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            fragment.downEpisode(episode);
            return;
        }

        // Create callback only if needed
        pendingCallback = new EpisodeDownloadCallback(fragment, episode);

        // Check if we should show rationale
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
            // On the rationale path the fragment receives the callback and decides whether to call
            // proceed, which asks the system with this same request code.
            GrantableRequest callback = pendingCallback;
            if (callback != null) {
                fragment.notifyResult(callback);
            }
        } else {
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    public static final void onRequestPermissionsResult(BroadcastingFragment fragment, int requestCode,
            int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            GrantableRequest callback = pendingCallback;
            if (callback != null) {
                callback.grant();
            }
        } else {
            // A denial with no rationale left means the system will not prompt again, so the user
            // is sent to app settings instead of seeing the denial message.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
                fragment.openAppSettings();
            } else {
                fragment.showPermissionDenied();
            }
        }
        // Clear callback after handling
        pendingCallback = null;
    }
}
