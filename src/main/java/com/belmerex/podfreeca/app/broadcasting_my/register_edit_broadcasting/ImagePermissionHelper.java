/*
 * Gates image selection on the register/edit screen behind the storage read and write permissions.
 * selectImageWithPermissionCheck opens the picker at once when both are held, otherwise shows a
 * rationale with an ImagePermissionCallback or asks the system directly with request code 10.
 * onRequestPermissionsResult ignores any other code and opens the picker on success. No pending
 * state is kept between request and result; selectImage simply runs on the activity passed in.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class ImagePermissionHelper {

    private static final int REQUEST_CODE = 10;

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

    public static final void selectImageWithPermissionCheck(RegisterEditBroadcastingActivity activity) {
        // Early return if permission already granted
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.selectImage();
            return;
        }

        // Check if we should show rationale
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.showRationale(new ImagePermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        }
    }

    public static final void onRequestPermissionsResult(RegisterEditBroadcastingActivity activity, int requestCode,
            int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.selectImage();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.openAppSettings();
        } else {
            activity.showPermissionDenied();
        }
    }
}
