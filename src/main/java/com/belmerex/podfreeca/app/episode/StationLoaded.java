/*
 * Stores a freshly fetched EpisodeStation in the activity's view model; loadStation uses it as the
 * last step of every fetch. The result is dropped while the activity is finishing, so a response
 * that arrives during close does not update a screen that is being torn down.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StationLoaded extends Lambda implements Function1 {
    final EpisodeDetailActivity activity;

    public final void handleStation(EpisodeStation it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (!this.activity.isFinishing()) {
            this.activity.getViewModel().setEpisodeStation(it);
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.handleStation((EpisodeStation)p1);
        return Unit.INSTANCE;
    }

    StationLoaded(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
