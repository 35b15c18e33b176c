/*
 * Error callback for the sponsor reply history request: it hides the loading indicator and sets
 * the view model's error code to ERROR.
 */
package com.belmerex.podfreeca.app.library.sponreply;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class HistoryLoadError extends Lambda<Unit> implements Function2<ErrorRes, Throwable, Unit> {
    final AjSponReplyFragment fragment;

    @Override
    public Unit invoke(ErrorRes errorRes, Throwable throwable) {
        onLoadError(errorRes, throwable);
        return Unit.INSTANCE;
    }

    public final void onLoadError(ErrorRes errorRes,Throwable throwable) {
        fragment.getViewModel().setLoadingVisible(false);
        // Unlike the station list error callback, this sets ERROR on every failure, whatever the
        // loading state.
        fragment.getViewModel().setErrorCode(ResponseStatus.ERROR);
    }

    HistoryLoadError(AjSponReplyFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
