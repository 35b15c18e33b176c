package com.belmerex.podfreeca.app.episode;

import android.support.v4.app.ActivityCompat;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.z.d.i_2;

import java.lang.ref.WeakReference;

/**
 * Holds the episode while a permission request is pending.
 */
final class DownloadPermissionCallback implements j.a.a {
    private final EpisodeStation episode;
    /**
     * Held weakly so a pending request does not keep a closed activity alive. Both callbacks do
     * nothing once it is gone.
     */
    private final WeakReference<EpisodeDetailActivity> targetRef;

    public DownloadPermissionCallback(EpisodeDetailActivity episodeDetailActivity, EpisodeStation episodeStation) {
        i_2.b(episodeDetailActivity, "target");
        i_2.b(episodeStation, "episode");
        this.episode = episodeStation;
        this.targetRef = new WeakReference(episodeDetailActivity);
    }

    // Asks for the storage permissions again.
    @Override
    public void a() {
        WeakReference weakReference = this.targetRef;
        EpisodeDetailActivity episodeDetailActivity = (EpisodeDetailActivity) weakReference.get();
        if (episodeDetailActivity != null) {
            i_2.a(episodeDetailActivity, "weakTarget.get() ?: return");
            // Uses the same permissions and request code, so the result passes the code check in
            // handlePermissionResult.
            ActivityCompat.requestPermissions(episodeDetailActivity, EpisodeDownloadPermissions.getPERMISSIONS(), EpisodeDownloadPermissions.getREQUEST_CODE());
        }
    }

    // Runs the download once the permissions are granted.
    @Override
    public void b() {
        WeakReference weakReference = this.targetRef;
        EpisodeDetailActivity episodeDetailActivity = (EpisodeDetailActivity) weakReference.get();
        if (episodeDetailActivity != null) {
            i_2.a(episodeDetailActivity, "weakTarget.get() ?: return");
            episodeDetailActivity.downEpisode(this.episode);
        }
    }
}
