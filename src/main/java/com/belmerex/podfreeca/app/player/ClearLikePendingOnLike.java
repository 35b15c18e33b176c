/*
 * A one-argument Kotlin lambda that toggleLike registers as the success callback of the unlike
 * request. Invoking it ignores the returned station and sets the view model's adVisible flag back
 * to false, which ends the pending state toggleLike set before sending.
 */
package com.belmerex.podfreeca.app.player;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ClearLikePendingOnLike extends Lambda implements Function1 {
    final PlayerActivity activity;

    public final void clearLikePending(EpisodeStation it) {
        this.activity.getViewModel().setAdVisible(false);
    }

    @Override
    public Object invoke(Object station) {
        this.clearLikePending((EpisodeStation) station);
        return Unit.INSTANCE;
    }

    ClearLikePendingOnLike(PlayerActivity activity) {
        super(1);
        this.activity = activity;
    }
}
