package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import f.t;
import f.z.d.j_2;

final class ErrorHandler extends j_2 implements f.z.c.c_2 {
    @Override
    public Object a(Object response, Object throwable) {
        this.onError((ErrorRes) response, (Throwable) throwable);
        return t.a;
    }

    /**
     * Any failure hides the loading indicator and sets ERROR; the response body and exception do
     * not change the outcome.
     */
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
