/*
 * Holds an episode download that is waiting on storage permission, and resumes it for the fragment
 * once the user answers. The fragment is held only weakly, so a request that outlives its fragment
 * does nothing.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class DownloadPermissionRequest implements GrantableRequest {
    /**
     * Episodes passed unchanged to downEpisode when grant runs.
     */
    private final EpisodeStation[] episodeItem;
    private final WeakReference<MenuBroadcastFragment> weakTarget;

    public DownloadPermissionRequest(MenuBroadcastFragment target, EpisodeStation[] episode) {
        episodeItem = episode;
        weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        MenuBroadcastFragment target = weakTarget.get();
        if (target != null) {
            target.requestPermissions(EpisodePermissionsKt.getDownloadPermissions(), EpisodePermissionsKt.getDownloadRequestCode());
        }
    }

    @Override
    public void cancel() {}

    @Override
    public void grant() {
        MenuBroadcastFragment target = weakTarget.get();
        if (target != null) {
            target.downEpisode(episodeItem);
        }
    }
}
