/*
 * Error function for the station load in StationListPresenter that discards both the error
 * response and its cause.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

final class IgnoreErrorHandler3 extends Lambda implements Function2 {
    public static final IgnoreErrorHandler3 INSTANCE = new IgnoreErrorHandler3();

    /**
     * Does not call onTick, so a failure routed here leaves the presenter's count below three and
     * the delayed RefreshTask hides the loading instead.
     */
    public final void onError(ErrorRes err, Throwable throwable) {
    }

    @Override
    public Object invoke(Object error, Object cause) {
        this.onError((ErrorRes) error, (Throwable) cause);
        return Unit.INSTANCE;
    }

    IgnoreErrorHandler3() {
        super(2);
    }
}
