package com.belmerex.podfreeca.app._common.dialog;

import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

final class EpisodePermissionRequest implements j.a.a {
    private final EpisodeStation episode;
    private final EpisodeMoreDialogActivity.DownloadResponse response;
    /**
     * Held weakly so a stored request does not keep a finished activity alive; both actions do
     * nothing once it has been collected.
     */
    private final WeakReference<EpisodeMoreDialogActivity> target;

    public EpisodePermissionRequest(EpisodeMoreDialogActivity target, EpisodeStation episode, EpisodeMoreDialogActivity.DownloadResponse response) {
        this.episode = episode;
        this.response = response;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void a() {
        EpisodeMoreDialogActivity activity = this.target.get();
        if(activity != null) {
            ActivityCompat.requestPermissions(activity, DownloadPermissionKt.getPermissions(), DownloadPermissionKt.getRequestCode());
        }

    }

    @Override
    public void b() {
        EpisodeMoreDialogActivity activity = this.target.get();
        if(activity != null) {
            activity.downloadEpisode(this.episode, this.response);
        }

    }
}
