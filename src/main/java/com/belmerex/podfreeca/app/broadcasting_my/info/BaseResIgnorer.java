/*
 * Kotlin one-argument callback that takes a BaseRes, ignores it and returns Unit. Its shared
 * INSTANCE fills a success slot whose response needs no handling.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class BaseResIgnorer extends Lambda implements Function1 {
    public static final BaseResIgnorer INSTANCE = new BaseResIgnorer();

    public final void accept(BaseRes it) {
    }

    @Override
    public Object invoke(Object o) {
        this.accept((BaseRes) o);
        return Unit.INSTANCE;
    }

    BaseResIgnorer() {
        // Arity 1 matches Function1; invoke casts its argument and then does nothing with it.
        super(1);
    }
}
