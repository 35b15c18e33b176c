/*
 * Error handler for the recently played request made by RecentPresenter.load. It sets the view
 * model to ERROR and hides the loading indicator, ignoring the error body and throwable. invoke is
 * the two-argument entry onList calls.
 */
package com.belmerex.podfreeca.app.recent;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class RecentErrorCallback extends Lambda implements Function2 {
    final RecentlyFragment view;

    RecentErrorCallback(RecentlyFragment recentlyFragment) {
        super(2);
        view = recentlyFragment;
    }

    public final void onError(ErrorRes errorRes, Throwable throwable) {
        view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        view.getViewModel().setLoadingVisible(false);
    }
    @Override
    public Object invoke(Object o, Object o2) {
        onError((ErrorRes) o, (Throwable) o2);
        return Unit.INSTANCE;
    }
}
