/*
 * Success handler for the like request that changeEpisode sends when previous is false. It uses
 * the returned EpisodeStation only for a non-null check. It then asks the presenter to fetch the
 * episode again, and that result reaches the view model through StationLoaded.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NextEpisodeSuccess extends Lambda implements Function1 {
    final EpisodeDetailActivity activity;

    /**
     * Clears loading and reloads the episode, so the heart and like count show the server state.
     */
    public final void handleStation(EpisodeStation it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.activity.getViewModel().setLoading(false);
        this.activity.getPresenter().loadStation();
    }

    @Override
    public Object invoke(Object p1) {
        this.handleStation((EpisodeStation)p1);
        return Unit.INSTANCE;
    }

    NextEpisodeSuccess(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
