/*
 * Error callback that ignores the error and exception and returns Unit; it is shared as one static
 * instance by loadStation.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class NoOpErrorHandler implements Function2<ErrorRes, Throwable, Unit> {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    NoOpErrorHandler() {
    }

    @Override
    public final Unit invoke(ErrorRes res, Throwable throwable) {
        return Unit.INSTANCE;
    }
}
