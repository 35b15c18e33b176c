/*
 * Zero-argument Kotlin callback that does nothing and returns Unit. Its shared INSTANCE fills an
 * action slot that needs no behaviour.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public final void invokeEmpty() {
    }

    @Override
    public Object invoke() {
        this.invokeEmpty();
        return Unit.INSTANCE;
    }

    EmptyAction() {
        // Arity 0 matches Function0.
        super(0);
    }
}
