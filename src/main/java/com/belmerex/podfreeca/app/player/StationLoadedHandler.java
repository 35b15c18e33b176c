package com.belmerex.podfreeca.app.player;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Success handler for the station request made by loadEpisodeStation.
 */
final class StationLoadedHandler extends Lambda implements Function1 {
    final PlayerActivity activity;
    final Function0 callback;

    public final void onStationLoaded(EpisodeStation it) {
        // The station is cached and bound before the callback runs, so the callback sees the new
        // state. It keeps the queue position of the episode it replaces.
        EpisodeStation last = PlaybackState.instance.getLastEpisode();
        if (last != null && last.getId() == it.getId()) {
            it.setDbId(last.getDbId());
            it.setDbOrder(last.getDbOrder());
        }
        PlaybackState.instance.setLastEpisode(it);
        activity.getViewModel().bindEpisode(it);
        final Function0 onLoaded = this.callback;
        // The callback is optional and may be null.
        if (onLoaded != null) {
            onLoaded.invoke();
        }
    }

    @Override
    public Object invoke(Object station) {
        this.onStationLoaded((EpisodeStation) station);
        return Unit.INSTANCE;
    }

    StationLoadedHandler(PlayerActivity activity, Function0 callback) {
        super(1);
        this.activity = activity;
        this.callback = callback;
    }
}
