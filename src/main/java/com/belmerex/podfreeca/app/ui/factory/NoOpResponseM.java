/*
 * A one-argument function that takes a BaseRes, throws only if it is null, ignores it otherwise,
 * and returns Unit; it is exposed through the static INSTANCE.
 */
package com.belmerex.podfreeca.app.ui.factory;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.Unit;

final class NoOpResponseM extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function1<BaseRes, Unit> {
    public static final NoOpResponseM INSTANCE = new NoOpResponseM();

    @Override
    public Unit invoke(BaseRes o) {
        consume((BaseRes) o);
        return Unit.INSTANCE;
    }

    NoOpResponseM() {
        // An arity of 1 matches the single BaseRes argument of Function1.
        super(1);
    }

    public final void consume(BaseRes baseRes) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(baseRes, "it");
    }
}
