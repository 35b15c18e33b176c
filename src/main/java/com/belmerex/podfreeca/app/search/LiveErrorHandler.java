package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import f.t;
import f.z.d.j_2;

final class LiveErrorHandler extends j_2 implements f.z.c.c_2 {
    final SearchDetailFragment view;

    @Override
    public Object a(Object errorRes, Object throwable) {
        this.onLoadFailed((ErrorRes)errorRes, (Throwable)throwable);
        return t.a;
    }

    /**
     * Page is left unchanged, so the next load repeats the same page; items already in the adapter
     * stay visible.
     */
    public final void onLoadFailed(ErrorRes errorRes, Throwable throwable) {
        this.view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        this.view.getViewModel().setLoadingVisible(false);
    }

    LiveErrorHandler(SearchDetailFragment view) {
        super(2);
        this.view = view;
    }
}
