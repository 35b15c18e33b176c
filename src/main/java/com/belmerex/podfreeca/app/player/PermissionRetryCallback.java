/*
 * Rationale callback handed to PlayerActivity.showRationale. proceed repeats the storage
 * permission request with the same array and request code that PlaybackPermissions uses, so the
 * answer passes the request-code check there. cancel does nothing.
 */
package com.belmerex.podfreeca.app.player;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class PermissionRetryCallback implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep the activity alive; once the activity
     * is collected, proceed does nothing.
     */
    private final WeakReference<PlayerActivity> weakTarget;

    public PermissionRetryCallback(PlayerActivity target) {
        weakTarget = new WeakReference<>(target);
    }

    // Requests the storage permissions again once the rationale was accepted.
    @Override
    public void proceed() {
        PlayerActivity activity = weakTarget.get();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, PlaybackPermissions.getPermissions(), PlaybackPermissions.getRequestCode());
        }
    }

    @Override
    public void cancel() {
    }
}
