/*
 * Error callback that discards the ErrorRes and Throwable it is given and returns Unit. The single
 * INSTANCE can be shared because it holds no state.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorResIgnorer extends Lambda implements Function2 {
    public static final ErrorResIgnorer INSTANCE = new ErrorResIgnorer();

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.handleError((ErrorRes) o, (Throwable) o1);
        return Unit.INSTANCE;
    }

    ErrorResIgnorer() {
        // Arity 2 matches Function2; invoke casts both arguments and then does nothing with them.
        super(2);
    }
}
