/*
 * Error handler for comment page loads, passed as a shared INSTANCE by EpisodeCommentPresenter.
 * Its body is empty, so a failed page load changes no adapter or view model state and shows
 * nothing to the user.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LoadCommentsError extends Lambda implements Function2 {
    public static final LoadCommentsError INSTANCE;

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        this.handleError((ErrorRes)p1, (Throwable)p2);
        return Unit.INSTANCE;
    }

    LoadCommentsError() {
        super(2);
    }

    static {
        LoadCommentsError instance = new LoadCommentsError();
        INSTANCE = instance;
    }
}
