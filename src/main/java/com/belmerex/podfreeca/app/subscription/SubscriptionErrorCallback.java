/*
 * Error handler for SubscriptionPresenter.loadSubscriptions. It hides the loading indicator and
 * sets the view model to ERROR, ignoring both the error body and the throwable.
 */
package com.belmerex.podfreeca.app.subscription;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SubscriptionErrorCallback extends Lambda implements Function2 {
    final SubscriptionFragment view;

    SubscriptionErrorCallback(SubscriptionFragment subscriptionFragment) {
        super(2);
        view = subscriptionFragment;
    }

    public final void onError(ErrorRes errorRes, Throwable throwable) {
        view.getViewModel().setLoadingVisible(false);
        view.getViewModel().setErrorCode(ResponseStatus.ERROR);
    }

    @Override
    public Object invoke(Object ptrRes, Object error) {
        onError((ErrorRes) ptrRes, (Throwable) error);
        return Unit.INSTANCE;
    }
}
