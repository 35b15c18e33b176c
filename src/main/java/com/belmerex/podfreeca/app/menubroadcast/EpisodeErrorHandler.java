/*
 * On a failed recent-episode request, clears the loading-recent-episode flag that EpisodeHandler
 * clears on success. The stored episodes are left as they were, and the error and throwable are
 * ignored.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EpisodeErrorHandler extends Lambda implements Function2 {
    final MenuBroadcastFragment fragment;

    @Override
    public Object invoke(Object ob, Object ob1) {
        onEpisodesFailed((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    public final void onEpisodesFailed(ErrorRes error, Throwable throwable) {
        fragment.getViewModel().setLoadingRecentEpisode(false);
    }

    EpisodeErrorHandler(MenuBroadcastFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
