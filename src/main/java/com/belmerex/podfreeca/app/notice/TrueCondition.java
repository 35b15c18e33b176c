/*
 * Shared zero-argument function that always returns boxed true; NoticeFragment passes it as
 * onList's final argument.
 */
package com.belmerex.podfreeca.app.notice;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TrueCondition extends Lambda implements Function0 {
    public static final TrueCondition instance = new TrueCondition();

    TrueCondition() {
        super(0);
    }

    @Override
    public Object invoke() {
        return evaluate();
    }

    public final boolean evaluate() {
        return true;
    }
}
