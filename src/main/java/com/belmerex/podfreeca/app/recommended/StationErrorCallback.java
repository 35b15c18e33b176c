/*
 * Handles a failed recommended-episodes request by setting ERROR on any page and hiding loading.
 * The page counter is left as it was, so a retry asks for the same page.
 */
package com.belmerex.podfreeca.app.recommended;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class StationErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
    final RecommendedEpisodeFragment view;

    StationErrorCallback(RecommendedEpisodeFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        view.getViewModel().setLoadingVisible(false);
        return Unit.INSTANCE;
    }
}
