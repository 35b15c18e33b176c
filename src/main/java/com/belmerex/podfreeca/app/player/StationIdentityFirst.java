/*
 * Stateless singleton one-argument lambda that returns the EpisodeStation it is given unchanged.
 * loadEpisodeStation passes it to RetrofitModuleKt.on together with StationLoadedHandler, and the
 * constructor's 1 is the arity the Kotlin Lambda base records.
 */
package com.belmerex.podfreeca.app.player;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationIdentityFirst extends Lambda implements Function1 {
    public static final StationIdentityFirst INSTANCE = new StationIdentityFirst();

    public final EpisodeStation identity(EpisodeStation it) {
        return it;
    }

    @Override
    public Object invoke(Object station) {
        return this.identity((EpisodeStation) station);
    }

    StationIdentityFirst() {
        super(1);
    }
}
