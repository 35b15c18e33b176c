/*
 * A shared error callback for the profile request that discards the error body and throwable, so a
 * failed reload keeps whatever profile data the view model already holds.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ProfileErrorHandler extends Lambda implements Function2 {
    public static final ProfileErrorHandler INSTANCE = new ProfileErrorHandler();

    @Override
    public Object invoke(Object ob, Object ob1) {
        ignoreProfileError((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    ProfileErrorHandler() {
        super(2);
    }

    public final void ignoreProfileError(ErrorRes error, Throwable throwable) {
    }
}
