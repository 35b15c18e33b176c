/*
 * Runs the delete-all action of DownloadListFragment only once read and write external storage
 * permissions are held. If they are missing, it asks for them with request code 2, and
 * onRequestPermissionsResult must then receive the result so that the delete runs after the user
 * grants them.
 */
package com.belmerex.podfreeca.app.download;

import app.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission checks for deleting the download list.
 */
public final class DownloadPermissionsKt {

    /**
     * Ties the permission request to its result; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE = 2;
    private static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    //delete all downloads in the downloads list
    public static final void deleteAllDownloadListWithPermissionCheck(DownloadListFragment $this) {
        Intrinsics.checkParameterIsNotNull($this, "$this$deleteAllDownloadListWithPermissionCheck");
        BaseActivity it = $this.getBaseActivity();
        String[] argument = Arrays.copyOf(PERMISSIONS, PERMISSIONS.length);
        if (PermissionUtils.hasSelfPermissions(it, argument)) {
            $this.deleteAllDownloadList();
        } else {
            // The request runs asynchronously, so the delete happens only when the result comes
            // back through onRequestPermissionsResult.
            $this.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }

    }

    //handle the request permission result
    public static final void onRequestPermissionsResult(DownloadListFragment $this, int requestCode, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull($this, "$this$onRequestPermissionsResult");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // If any permission is denied, verifyPermissions fails and nothing is deleted.
        if (requestCode == REQUEST_CODE && PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
            $this.deleteAllDownloadList();
        }

    }
}
