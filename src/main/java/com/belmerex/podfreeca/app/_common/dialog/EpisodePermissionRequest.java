/*
 * Remembers an episode download that is waiting on storage permission. proceed asks the system
 * again with the shared permissions and request code, grant runs the download with the saved
 * episode and callback, and cancel does nothing.
 */
package com.belmerex.podfreeca.app._common.dialog;

import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class EpisodePermissionRequest implements GrantableRequest {
    private final EpisodeStation episode;
    private final EpisodeMoreDialogActivity.DismissCallback response;
    /**
     * Held weakly so the static pending request in DownloadPermissionKt does not keep a closed
     * activity alive; proceed and grant do nothing once the activity is gone.
     */
    private final WeakReference<EpisodeMoreDialogActivity> target;

    public EpisodePermissionRequest(EpisodeMoreDialogActivity target, EpisodeStation episode, EpisodeMoreDialogActivity.DismissCallback response) {
        this.episode = episode;
        this.response = response;
        this.target = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        EpisodeMoreDialogActivity activity = this.target.get();
        if(activity != null) {
            ActivityCompat.requestPermissions(activity, DownloadPermissionKt.getPermissions(), DownloadPermissionKt.getRequestCode());
        }

    }

    @Override
    public void grant() {
        EpisodeMoreDialogActivity activity = this.target.get();
        if(activity != null) {
            activity.downEpisode(this.episode, this.response);
        }

    }

    @Override
    public void cancel() {
    }
}
