/*
 * Success handler for the interest-list request. It appends the mapped rows to the fragment's
 * adapter, advances the view model's page so the next loadEpisodes call asks for the following
 * page, and hides the loading indicator.
 */
package com.belmerex.podfreeca.app.filter;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class FilterLoadCallback extends Lambda implements Function1 {
    final EmpathizedEpisodeFragment view;
    FilterLoadCallback(EmpathizedEpisodeFragment empathizedEpisodeFragment) {
        super(1);
        view = empathizedEpisodeFragment;
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Callback
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public final void onItemsLoaded(ArrayList<PodListAdapter.ItemData> itemDatas) {
        Intrinsics.checkParameterIsNotNull(itemDatas, "itemDatas");
        view.getAdapter().addItems(itemDatas);

        // The page moves forward even when itemDatas is empty, so an empty response still uses up
        // a page number.
        view.getViewModel().setPage(view.getViewModel().getPage() + 1);
        view.getViewModel().setLoadingVisible(false);

        // EMPTY is set only when the adapter holds no rows at all after appending. An empty later
        // page therefore leaves the earlier rows and the SUCCESS status set by loadEpisodes in
        // place.
        if (view.getAdapter().getItems().isEmpty())
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
    }
    @Override
    public Object invoke(Object arg) {
        onItemsLoaded((ArrayList<PodListAdapter.ItemData>) arg);
        return Unit.INSTANCE;
    }
}
