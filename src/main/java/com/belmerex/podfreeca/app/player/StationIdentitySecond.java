/*
 * Stateless singleton one-argument lambda that returns the EpisodeStation it is given unchanged.
 * toggleLike passes it to RetrofitModuleKt.on with the unlike request, and the constructor's 1 is
 * the arity the Kotlin Lambda base records.
 */
package com.belmerex.podfreeca.app.player;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationIdentitySecond extends Lambda implements Function1 {
    public static final StationIdentitySecond INSTANCE = new StationIdentitySecond();

    public final EpisodeStation identity(EpisodeStation res) {
        return res;
    }

    @Override
    public Object invoke(Object station) {
        return this.identity((EpisodeStation) station);
    }

    StationIdentitySecond() {
        super(1);
    }
}
