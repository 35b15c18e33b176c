/*
 * Success handler for RecentPresenter.load. It appends the mapped rows to the adapter, bumps the
 * view model's page number for the next load, and hides the loading indicator.
 */
package com.belmerex.podfreeca.app.recent;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class RecentLoadCallback extends Lambda implements Function1 {
    final RecentlyFragment view;

    RecentLoadCallback(RecentlyFragment recentlyFragment) {
        super(1);
        view = recentlyFragment;
    }

    public final void onItemsLoaded(ArrayList<PodListAdapter.ItemData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        view.getAdapter().addItems(datas);

        // The page number advances even when datas is empty.
        view.getViewModel().setPageNumber(view.getViewModel().getPageNumber() + 1);
        view.getViewModel().setLoadingVisible(false);

        // EMPTY is set only when the adapter has no rows in total, so an empty later page keeps
        // the earlier rows and status.
        if (view.getAdapter().getItems().isEmpty())
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
    }
    @Override
    public Object invoke(Object arg) {
        onItemsLoaded((ArrayList<PodListAdapter.ItemData>) arg);
        return Unit.INSTANCE;
    }
}
