/*
 * Pending storage-permission request for a single episode, handed to the fragment when a rationale
 * is shown. proceed() asks the system again through the fragment, and grant() starts the download.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class DownloadPermissionRequest implements GrantableRequest {
    private final EpisodeStation episode;
    /**
     * Held weakly so a pending request does not keep a destroyed fragment alive. Once it is
     * collected, both proceed and grant do nothing.
     */
    private final WeakReference<MyBroadcastingFragment> weakTarget;

    // Asks the fragment to request the storage permissions again
    @Override
    public void proceed() {
        MyBroadcastingFragment target = this.weakTarget.get();
        if (target != null) {
            String[] permissions = DownloadPermissionHelper.getPermissions();
            int requestCode = DownloadPermissionHelper.getRequestCode();
            target.requestPermissions(permissions, requestCode);
        }
    }

    // Permissions granted: continue with the pending download
    @Override
    public void grant() {
        MyBroadcastingFragment target = this.weakTarget.get();
        if (target != null) {
            target.downEpisode(this.episode);
        }
    }

    /**
     * Declining the rationale just drops the request; nothing is downloaded and nothing is asked
     * again.
     */
    @Override
    public void cancel() {
    }

    public DownloadPermissionRequest(MyBroadcastingFragment target, EpisodeStation episode) {
        this.episode = episode;
        this.weakTarget = new WeakReference<>(target);
    }
}
