/*
 * Failure callback for the banner request in HomePresenter.loadBanners. invoke casts its two
 * arguments to ErrorRes and Throwable, passes them to onError, whose body is empty, and returns
 * Unit.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BannerErrorHandler extends Lambda implements Function2 {
    public static final  BannerErrorHandler INSTANCE = new BannerErrorHandler();

    @Override
    public Object invoke(Object res, Object e) {
        onError((ErrorRes) res, (Throwable) e);
        return Unit.INSTANCE;
    }

    public final void onError(ErrorRes res, Throwable e) {
    }

    BannerErrorHandler() {
        super(2);
    }
}
