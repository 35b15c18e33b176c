/*
 * Loads one page of subscribed stations for SubscriptionFragment. loadSubscriptions resets the
 * status to SUCCESS, then sends the view model's page index through RetrofitModuleKt.onList, with
 * SubscriptionMapper shaping the result and SubscriptionLoadCallback or SubscriptionErrorCallback
 * updating the fragment.
 */
package com.belmerex.podfreeca.app.subscription;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPresenter {
    private final SubscriptionFragment view;
    public SubscriptionPresenter(SubscriptionFragment subscriptionFragment) {
        Intrinsics.checkParameterIsNotNull(subscriptionFragment, "view");
        view = subscriptionFragment;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Actions
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public final void loadSubscriptions() {
        final SubscriptionMapper mapper = SubscriptionMapper.INSTANCE;
        final SubscriptionLoadCallback loadCallback = new SubscriptionLoadCallback(view);
        final SubscriptionErrorCallback errorCallback = new SubscriptionErrorCallback(view);


        // The status is cleared before the request so an earlier ERROR or EMPTY does not stay
        // visible while this page loads.
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        // The current page index and a fixed second argument of 20 are sent. Nothing here clears
        // the adapter, so each successful call appends to the rows already shown.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getSubscriptions(view.getViewModel().getPageIndex(), 20),
                mapper,
                loadCallback,
                errorCallback,
                null,
                8,
                null
        );
    }
}
