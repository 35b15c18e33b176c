/*
 * Gates episode downloads behind the two external storage permissions and sends the permission
 * result back into the download. downEpisodeWithPermissionCheck downloads at once if both
 * permissions are already held. Otherwise it stores a DownloadPermissionCallback in the static
 * pendingCallback, then either hands that callback to the activity or requests the permissions
 * with REQUEST_CODE. The activity must then pass its result to handlePermissionResult. That method
 * runs grant() on success, picks showPermissionDenied or openAppSettings on refusal, and clears
 * the callback in both cases.
 */
package com.belmerex.podfreeca.app.episode;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.internal.Intrinsics;
import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.util.Arrays;

public final class EpisodeDownloadPermissions {
    private static final String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds one pending request at a time: a new check overwrites it, and any result with
     * REQUEST_CODE clears it.
     */
    private static GrantableRequest pendingCallback;
    private static final int REQUEST_CODE = 3;

    public static final String[] getPERMISSIONS() {
        return PERMISSIONS;
    }

    public static final int getREQUEST_CODE() {
        return REQUEST_CODE;
    }

    public static final void downEpisodeWithPermissionCheck(EpisodeDetailActivity episodeDetailActivity, EpisodeStation episodeStation) {
        Intrinsics.checkParameterIsNotNull(episodeDetailActivity, "$this$downEpisodeWithPermissionCheck");
        Intrinsics.checkParameterIsNotNull(episodeStation, "episode");
        String[] permissions = PERMISSIONS;
        // Arrays.copyOf hands callees a copy, so they cannot change the shared PERMISSIONS array.
        if (PermissionUtils.hasSelfPermissions((Context) episodeDetailActivity, (String[]) Arrays.copyOf(permissions, permissions.length))) {
            episodeDetailActivity.downEpisode(episodeStation);
            return;
        }
        // Stored before either branch runs, so a later grant() from handlePermissionResult can
        // resume this exact episode.
        pendingCallback = new DownloadPermissionCallback(episodeDetailActivity, episodeStation);
        permissions = PERMISSIONS;
        if (PermissionUtils.shouldShowRequestPermissionRationale(episodeDetailActivity, Arrays.copyOf(permissions, permissions.length))) {
            GrantableRequest callback = pendingCallback;
            if (callback != null) {
                // On this branch the activity gets the callback instead of a direct request. The
                // callback's proceed() asks again.
                episodeDetailActivity.handleRequest(callback);
            }
            return;
        }
        ActivityCompat.requestPermissions(episodeDetailActivity, PERMISSIONS, REQUEST_CODE);
    }

    public static final void handlePermissionResult(EpisodeDetailActivity episodeDetailActivity, int requestCode, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(episodeDetailActivity, "$this$onRequestPermissionsResult");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Results with other request codes are ignored and leave pendingCallback in place.
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                GrantableRequest callback = pendingCallback;
                if (callback != null) {
                    callback.grant();
                }
            } else {
                String[] permissions = PERMISSIONS;
                // After a refusal, a false rationale check sends the user to app settings instead
                // of showing the denial.
                if (PermissionUtils.shouldShowRequestPermissionRationale(episodeDetailActivity, Arrays.copyOf(permissions, permissions.length))) {
                    episodeDetailActivity.showPermissionDenied();
                } else {
                    episodeDetailActivity.openAppSettings();
                }
            }
            pendingCallback = null;
        }
    }
}
