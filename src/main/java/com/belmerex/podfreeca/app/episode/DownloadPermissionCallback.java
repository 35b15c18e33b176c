/*
 * Holds one episode download that is waiting on storage permissions, so EpisodeDownloadPermissions
 * can resume it later. The episode is kept directly, but the activity is kept only through a weak
 * reference. Once the activity has been collected, proceed() and grant() return without doing
 * anything.
 */
package com.belmerex.podfreeca.app.episode;

import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.internal.Intrinsics;
import permissions.dispatcher.GrantableRequest;

import java.lang.ref.WeakReference;

final class DownloadPermissionCallback implements GrantableRequest {
    private final EpisodeStation episode;
    /**
     * Weak, so a stored callback does not keep the activity alive after it is gone.
     */
    private final WeakReference<EpisodeDetailActivity> targetRef;

    /**
     * Throws if either argument is null, before anything is stored.
     */
    public DownloadPermissionCallback(EpisodeDetailActivity episodeDetailActivity, EpisodeStation episodeStation) {
        Intrinsics.checkParameterIsNotNull(episodeDetailActivity, "target");
        Intrinsics.checkParameterIsNotNull(episodeStation, "episode");
        this.episode = episodeStation;
        this.targetRef = new WeakReference(episodeDetailActivity);
    }

    // Asks for the storage permissions again.
    @Override
    public void proceed() {
        WeakReference weakReference = this.targetRef;
        EpisodeDetailActivity episodeDetailActivity = (EpisodeDetailActivity) weakReference.get();
        if (episodeDetailActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(episodeDetailActivity, "weakTarget.get() ?: return");
            ActivityCompat.requestPermissions(episodeDetailActivity, EpisodeDownloadPermissions.getPERMISSIONS(), EpisodeDownloadPermissions.getREQUEST_CODE());
        }
    }

    // Runs the download once the permissions are granted.
    @Override
    public void grant() {
        WeakReference weakReference = this.targetRef;
        EpisodeDetailActivity episodeDetailActivity = (EpisodeDetailActivity) weakReference.get();
        if (episodeDetailActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(episodeDetailActivity, "weakTarget.get() ?: return");
            episodeDetailActivity.downEpisode(this.episode);
        }
    }

    /**
     * Deliberately empty: a cancelled request neither downloads nor asks for the permissions
     * again.
     */
    @Override
    public void cancel() {
    }
}
