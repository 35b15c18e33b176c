/*
 * Do-nothing error callback with a shared INSTANCE. loadStation passes it, so a failed station
 * fetch leaves the view model as it was.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorResNoop extends Lambda implements Function2 {
    public static final ErrorResNoop INSTANCE = new ErrorResNoop();

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.handleError((ErrorRes)o, (Throwable)o1);
        return Unit.INSTANCE;
    }

    ErrorResNoop() {
        // Arity 2 matches Function2; no error reaches the user through this callback.
        super(2);
    }
}
