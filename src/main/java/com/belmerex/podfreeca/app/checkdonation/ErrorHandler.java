/*
 * Serves as the two-argument failure callback of the page request. It ignores the response and
 * throwable it receives, hides the loading indicator and puts the fragment's view model into the
 * ERROR state.
 */
package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorHandler extends Lambda implements Function2 {
    @Override
    public Object invoke(Object response, Object throwable) {
        this.onError((ErrorRes) response, (Throwable) throwable);
        return Unit.INSTANCE;
    }

    public final void onError(ErrorRes response, Throwable throwable) {
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getViewModel().setErrorCode(ResponseStatus.ERROR);
    }

    ErrorHandler(CheckDonationFragment view) {
        super(2);
        this.view = view;
    }

    final CheckDonationFragment view;
}
