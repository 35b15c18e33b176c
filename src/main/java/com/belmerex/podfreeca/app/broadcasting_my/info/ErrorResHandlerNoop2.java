/*
 * Another do-nothing error callback taking an ErrorRes and a Throwable. Its shared INSTANCE is
 * passed where a failure should be silently dropped.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorResHandlerNoop2 extends Lambda implements Function2 {
    public static final ErrorResHandlerNoop2 INSTANCE = new ErrorResHandlerNoop2();

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.handleError((ErrorRes)o, (Throwable)o1);
        return Unit.INSTANCE;
    }

    ErrorResHandlerNoop2() {
        // Arity 2 matches Function2; a null ErrorRes or Throwable passes the casts and is ignored.
        super(2);
    }
}
