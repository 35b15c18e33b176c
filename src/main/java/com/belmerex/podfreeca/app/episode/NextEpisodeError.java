/*
 * Failure handler for the like request from changeEpisode, built with the activity and the header
 * like count read before the request. It writes that count back to the header view model and
 * clears the loading flag that changeEpisode set.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NextEpisodeError extends Lambda implements Function2 {
    final EpisodeDetailActivity activity;
    /**
     * Holds the header like count that changeEpisode captured before sending the request.
     */
    final int index;

    /**
     * Restores the like count saved before the request, then clears loading.
     */
    public final void handleError(ErrorRes res, Throwable e) {
        this.activity.getHeaderView().getViewModel().setLikeCount(this.index);
        this.activity.getViewModel().setLoading(false);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        this.handleError((ErrorRes)p1, (Throwable)p2);
        return Unit.INSTANCE;
    }

    NextEpisodeError(EpisodeDetailActivity activity, int index) {
        super(2);
        this.activity = activity;
        this.index = index;
    }
}
