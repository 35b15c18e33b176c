/*
 * Carries a pending episode download from DownloadPermissionHelper back to its fragment: proceed
 * asks the system for storage permissions with the helper's permissions and request code, and
 * grant starts the download of the stored episodes. The fragment is held weakly, so both methods
 * return without effect once it is gone; cancel does nothing.
 */
package com.belmerex.podfreeca.app.broadcasting;

import android.support.v4.app.Fragment;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class EpisodeDownloadCallback implements GrantableRequest {

    private final EpisodeStation[] episodes;
    // Use WeakReference to avoid memory leaks
    private final WeakReference<BroadcastingFragment> targetRef;

    public EpisodeDownloadCallback(BroadcastingFragment target, EpisodeStation[] episode) {
        episodes = episode;
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        Fragment target = targetRef.get();
        if (target == null) {
            return;
        }
        target.requestPermissions(DownloadPermissionHelper.getPermissions(), DownloadPermissionHelper.getRequestCode());
    }

    @Override
    public void grant() {
        BroadcastingFragment target = targetRef.get();
        if (target == null) {
            return;
        }
        target.downEpisode(episodes);
    }

    @Override
    public void cancel() {
    }
}
