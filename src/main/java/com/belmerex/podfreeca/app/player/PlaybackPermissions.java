/*
 * Gates podcast playback on the two external-storage permissions. playPodcastWithPermissionCheck
 * plays at once when both are held, and otherwise either shows a rationale or asks the system
 * directly. onRequestPermissionsResult handles the answer that comes back with request code 9: it
 * plays when everything is granted, and otherwise opens app settings or reports the denial.
 */
package com.belmerex.podfreeca.app.player;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class PlaybackPermissions {

    private static final int REQUEST_PERMISSION_CODE = 9;

    private static final String[] PERMISSIONS_PLAY_PODCAST = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getPermissions() {
        return PERMISSIONS_PLAY_PODCAST;
    }

    public static final int getRequestCode() {
        return REQUEST_PERMISSION_CODE;
    }

    public static final void playPodcastWithPermissionCheck(PlayerActivity activity) {
        String[] permissions = PERMISSIONS_PLAY_PODCAST;
        if (PermissionUtils.hasSelfPermissions((Context) activity, (String[]) Arrays.copyOf(permissions, permissions.length))) {
            activity.playPodcast();
        } else {
            String[] rationalePermissions = PERMISSIONS_PLAY_PODCAST;
            // On the rationale path nothing is requested yet; PermissionRetryCallback sends the
            // request only if the user accepts.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(rationalePermissions, rationalePermissions.length))) {
                activity.showRationale(new PermissionRetryCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_PLAY_PODCAST, REQUEST_PERMISSION_CODE);
            }
        }
    }

    public static final void onRequestPermissionsResult(PlayerActivity activity, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored, so they leave playback and the UI
        // untouched.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // verifyPermissions needs every entry to be granted, so a single denied storage
            // permission sends control to the denial branch.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                activity.playPodcast();
            } else {
                String[] permissions = PERMISSIONS_PLAY_PODCAST;
                // No rationale may be shown any more: the user chose "never ask again".
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(permissions, permissions.length))) {
                    activity.openAppSettings();
                } else {
                    activity.showPermissionDenied();
                }
            }
        }
    }

}
