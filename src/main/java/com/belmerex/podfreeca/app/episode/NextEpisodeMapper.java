/*
 * Identity mapping for the like response. It checks that the EpisodeStation is non-null and
 * returns it unchanged, so NextEpisodeSuccess receives the server object. changeEpisode passes the
 * shared INSTANCE when previous is false.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NextEpisodeMapper extends Lambda implements Function1 {
    public static final NextEpisodeMapper INSTANCE;

    public EpisodeStation map(EpisodeStation res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        return res;
    }

    @Override
    public Object invoke(Object p1) {
        return this.map((EpisodeStation)p1);
    }

    NextEpisodeMapper() {
        super(1);
    }

    static {
        NextEpisodeMapper instance = new NextEpisodeMapper();
        INSTANCE = instance;
    }
}
