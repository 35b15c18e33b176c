/*
 * Gates episode downloads behind the two external storage permissions.
 * downEpisodeWithPermissionCheck downloads at once when both are held; otherwise it stores a
 * PermissionCallback in a static field and asks the system. The activity must pass its permission
 * result to onRequestPermissionsResult, which runs the stored download when every result is
 * granted and clears it either way.
 */
package com.belmerex.podfreeca.app.play_list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.util.Arrays;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class PlayListPermissions {

    private static final int REQUEST_CODE = 8;
    /**
     * Only one request is remembered: a second call before the result arrives replaces the first,
     * so only the latest episodes are downloaded.
     */
    private static GrantableRequest pendingDownload;
    private static final String[] PERMISSIONS = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @NonNull
    public static final String[] getPermissions() {
        return PERMISSIONS;
    }

    public static final int getRequestCode() {
        return REQUEST_CODE;
    }

    public static final void downEpisodeWithPermissionCheck(@NonNull PlayListActivity thiz,
                                                            @NonNull EpisodeStation[] episodes) {
        final EpisodeStation[] episodeStations = episodes;
        final String[] permissions = PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions((Context) thiz, Arrays.copyOf(permissions, permissions.length))) {
            thiz.downEpisode(episodeStations);
        } else {
            pendingDownload = new PermissionCallback(thiz,
                    episodeStations);
            ActivityCompat.requestPermissions(thiz, PlayListPermissions.getPermissions()
                    , PlayListPermissions.getRequestCode());
        }
    }

    /**
     * Runs the download waiting for this request once both permissions are granted.
     */
    public static final void onRequestPermissionsResult(@NonNull PlayListActivity thiz, int requestCode,
                                                        int[] grantResults) {
        // Results for other request codes are ignored and leave the pending download in place.
        if (requestCode == REQUEST_CODE) {
            if (PermissionUtils.verifyPermissions(grantResults) && pendingDownload != null) {
                pendingDownload.grant();
            }
            pendingDownload = null;
        }
    }
}
