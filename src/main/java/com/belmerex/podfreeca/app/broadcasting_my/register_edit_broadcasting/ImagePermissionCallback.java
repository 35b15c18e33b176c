/*
 * Handed to the activity's showRationale when storage permissions need explaining before image
 * selection; proceed asks the system for them using ImagePermissionHelper's permissions and
 * request code, so the result carries the code that helper's onRequestPermissionsResult checks
 * for. The activity is held weakly and proceed returns silently once it is gone; cancel does
 * nothing.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

final class ImagePermissionCallback implements PermissionRequest {

    // Using WeakReference to prevent memory leaks
    private final WeakReference<RegisterEditBroadcastingActivity> targetRef;

    public ImagePermissionCallback(RegisterEditBroadcastingActivity target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        RegisterEditBroadcastingActivity target = targetRef.get();
        if (target == null) {
            return;
        }
        String[] permissions = ImagePermissionHelper.getPermissions();
        int requestCode = ImagePermissionHelper.getRequestCode();
        ActivityCompat.requestPermissions(target, permissions, requestCode);
    }

    @Override
    public void cancel() {
    }
}
