/*
 * Success handler for the subscription request. It appends the mapped station rows to the
 * fragment's adapter, advances the view model's page index so the next loadSubscriptions call
 * fetches the following page, and hides the loading indicator.
 */
package com.belmerex.podfreeca.app.subscription;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class SubscriptionLoadCallback extends Lambda implements Function1 {
    final SubscriptionFragment view;
    SubscriptionLoadCallback(SubscriptionFragment subscriptionFragment) {
        super(1);
        view = subscriptionFragment;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Callback
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public final void onItemsLoaded(ArrayList<PodListAdapter.ItemData> itemDatas) {
        Intrinsics.checkParameterIsNotNull(itemDatas, "itemDatas");
        view.getAdapter().addItems(itemDatas);
        // The index advances even when itemDatas is empty, so an empty response still uses up a
        // page.
        view.getViewModel().setPageIndex(view.getViewModel().getPageIndex() + 1);
        view.getViewModel().setLoadingVisible(false);

        // EMPTY is set only when the adapter holds no rows after appending. An empty later page
        // leaves the earlier rows and the SUCCESS status in place.
        if (view.getAdapter().getItems().isEmpty())
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
    }

    @Override
    public Object invoke(Object arg) {
        onItemsLoaded((ArrayList<PodListAdapter.ItemData>) arg);
        return Unit.INSTANCE;
    }
}
