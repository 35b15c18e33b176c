/*
 * Handles a failed new-episodes request by hiding loading. The ERROR code is set only when the
 * request was for page 1, so a failure on a later page leaves the error code as it was. The page
 * is not advanced, so a retry asks for the same page.
 */
package com.belmerex.podfreeca.app.newepisode;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class EpisodeErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
    final NewEpisodeFragment view;

    EpisodeErrorCallback(NewEpisodeFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getViewModel().setLoadingVisible(false);
        if (view.getViewModel().getPage() == 1) {
            view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        }
        return Unit.INSTANCE;
    }
}
