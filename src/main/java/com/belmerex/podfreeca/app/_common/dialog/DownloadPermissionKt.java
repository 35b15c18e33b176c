/*
 * Gates an episode download behind the external storage read and write permissions.
 * downEpisodeWithPermissionCheck downloads at once when both are held. Otherwise it parks an
 * EpisodePermissionRequest in the static pendingRequest, then either lets the activity show a
 * rationale, whose request can ask again later, or asks the system directly under code 4. The
 * activity must pass its permission result to handleRequestPermissionsResult, which grants the
 * parked request or reports the denial, then clears it.
 */
package com.belmerex.podfreeca.app._common.dialog;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class DownloadPermissionKt {
    /**
     * Holds at most one waiting request, so a second check made before the result arrives replaces
     * the first.
     */
    private static GrantableRequest pendingRequest;
    private static final int requestCode = 4;
    private static final String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final String[] getPermissions() {
        return permissions;
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    public static final void downEpisodeWithPermissionCheck(EpisodeMoreDialogActivity activity, EpisodeStation episode, EpisodeMoreDialogActivity.DismissCallback response) {
        boolean granted = PermissionUtils.hasSelfPermissions((Context) activity, permissions);
        if(granted) {
            activity.downEpisode(episode, response);
        } else {
            pendingRequest = new EpisodePermissionRequest(activity, episode, response);
            boolean showRationale = PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
            if(showRationale) {
                GrantableRequest request = pendingRequest;
                if(request != null) {
                    activity.showRationale(request);
                }
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

    }

    public static final void handleRequestPermissionsResult(EpisodeMoreDialogActivity activity, int code, int[] grantResults) {
        // Results for any other code are ignored and leave pendingRequest in place.
        if(code == requestCode) {
            boolean granted = PermissionUtils.verifyPermissions(grantResults);
            if(granted) {
                GrantableRequest request = pendingRequest;
                if(request != null) {
                    request.grant();
                }
            } else {
                boolean showRationale = PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
                // No rationale after a denial means the system will not show the prompt again, so
                // only the app settings screen can grant the permission.
                if(!showRationale) {
                    activity.openAppSettings();
                } else {
                    activity.showPermissionDenied();
                }
            }

            pendingRequest = null;
        }

    }
}
