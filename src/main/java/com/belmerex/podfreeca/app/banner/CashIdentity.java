/*
 * Kotlin one-argument function that returns its Cash argument unchanged; SettingPresenter passes
 * the shared INSTANCE to RetrofitModuleKt.on together with the cash load and cash error handlers.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.component.server.response.Cash;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CashIdentity extends Lambda implements Function1 {
    public static final CashIdentity INSTANCE = new CashIdentity();

    CashIdentity() {
        super(1);
    }

    public final Cash passThrough(final Cash it) {
        return it;
    }

    @Override
    public Object invoke(Object cash) {
        // The cast runs before passThrough, so any non-Cash argument throws ClassCastException.
        Cash value = (Cash) cash;
        passThrough(value);
        return value;
    }
}
