/*
 * Identity mapping for episode fetches. loadStation passes the shared INSTANCE, which checks that
 * the EpisodeStation is non-null and returns it unchanged for StationLoaded. A null response
 * throws from the check instead of reaching the handler.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StationMapper extends Lambda implements Function1 {
    public static final StationMapper INSTANCE;

    public EpisodeStation map(EpisodeStation it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }

    @Override
    public Object invoke(Object p1) {
        return this.map((EpisodeStation)p1);
    }

    StationMapper() {
        super(1);
    }

    static {
        StationMapper instance = new StationMapper();
        INSTANCE = instance;
    }
}
