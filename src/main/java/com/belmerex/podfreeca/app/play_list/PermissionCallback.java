/*
 * Holds a download that is waiting for storage permission, keeping the episodes but only a weak
 * reference to the activity, so a pending request does not keep a destroyed activity alive. grant
 * runs the download on the activity and proceed asks for the permissions again. Both return
 * without doing anything once the activity has been collected.
 */
package com.belmerex.podfreeca.app.play_list;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class PermissionCallback implements GrantableRequest {

    private final EpisodeStation[] episodes;
    private final WeakReference<PlayListActivity> activityRef;

    public PermissionCallback(@NonNull PlayListActivity target, @NonNull EpisodeStation[] episode) {
        episodes = episode;
        activityRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        final PlayListActivity target = activityRef.get();
        if (target == null) {
            return;
        }
        ActivityCompat.requestPermissions(target, PlayListPermissions.getPermissions(),
                PlayListPermissions.getRequestCode());
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
        final PlayListActivity target = activityRef.get();
        if (target == null) {
            return;
        }
        final EpisodeStation[] episodeStations = this.episodes;
        target.downEpisode(episodeStations);
    }
}
