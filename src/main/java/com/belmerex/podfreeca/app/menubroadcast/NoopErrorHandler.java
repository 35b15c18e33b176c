/*
 * A shared error callback that does nothing. It is used for the home-section station request, so a
 * failure leaves the stored stations and the more-label as they were.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoopErrorHandler extends Lambda implements Function2 {
    public static final NoopErrorHandler INSTANCE = new NoopErrorHandler();

    @Override
    public Object invoke(Object ob, Object ob1) {
        ignoreError((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    NoopErrorHandler() {
        super(2);
    }

    public final void ignoreError(ErrorRes error, Throwable throwable) {
    }
}
