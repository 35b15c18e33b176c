/*
 * Two-argument Kotlin error callback that ignores both the ErrorRes and the Throwable and returns
 * Unit. Its shared INSTANCE lets a request fail without any visible effect.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorResHandlerNoop extends Lambda implements Function2 {
    public static final ErrorResHandlerNoop INSTANCE = new ErrorResHandlerNoop();

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.handleError((ErrorRes)o, (Throwable)o1);
        return Unit.INSTANCE;
    }

    ErrorResHandlerNoop() {
        // Arity 2 matches Function2; invoke casts both arguments before delegating to handleError.
        super(2);
    }
}
