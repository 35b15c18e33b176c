/*
 * A two-argument lambda that toggleLike registers as the error callback of the like request. It
 * ignores both arguments and reverts the optimistic like: it sets like to false and removes the
 * Like from the cached last episode when one is cached. It then sets adVisible to false.
 */
package com.belmerex.podfreeca.app.player;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RestoreUnlikeOnError extends Lambda implements Function2 {
    final PlayerActivity activity;

    @Override
    public Object invoke(Object errorRes, Object throwable) {
        onUnlikeError((ErrorRes) errorRes, (Throwable) throwable);
        return Unit.INSTANCE;
    }

    public final void onUnlikeError(ErrorRes errorRes, Throwable throwable) {
        this.activity.getViewModel().setLike(false);
        EpisodeStation station = PlaybackState.instance.getLastEpisode();
        if (station != null) {
            station.setLike(null);
        }
        this.activity.getViewModel().setAdVisible(false);
    }

    RestoreUnlikeOnError(PlayerActivity activity) {
        super(2);
        this.activity = activity;
    }
}
