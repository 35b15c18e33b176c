/*
 * Handles a failed live-broadcast request by setting the fragment's view model to ERROR and hiding
 * loading.
 */
package com.belmerex.podfreeca.app.livebroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class LiveErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
    final LiveBroadcastFragment view;

    LiveErrorCallback(LiveBroadcastFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        view.getViewModel().setLoadingVisible(false);
        return Unit.INSTANCE;
    }
}
