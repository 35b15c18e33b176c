/*
 * Failure callback for the recommended-episodes request in HomePresenter.loadCategories. invoke
 * casts both arguments, calls onError, whose body is empty, and returns Unit.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EpisodeStationErrorHandler extends Lambda implements Function2 {
    public static final EpisodeStationErrorHandler INSTANCE = new EpisodeStationErrorHandler();

    @Override
    public Object invoke(Object res, Object e) {
        onError((ErrorRes) res, (Throwable) e);
        return Unit.INSTANCE;
    }

    EpisodeStationErrorHandler() {
        super(2);
    }

    public final void onError(ErrorRes res, Throwable e) {

    }
}
