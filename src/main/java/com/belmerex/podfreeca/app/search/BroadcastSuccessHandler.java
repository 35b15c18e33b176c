/*
 * Success callback for the station search: appends the mapped rows to the adapter, hides the
 * loading indicator and adds one to the view model's page, so the next request asks for the
 * following page. EMPTY is set only when the adapter holds no rows after appending.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class BroadcastSuccessHandler extends Lambda implements Function1 {
    final SearchDetailFragment view;

    public final void onBroadcastsLoaded(ArrayList<SearchAdapter.SearchItem> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        if (!this.view.isAdded()) return; // a late reply after the list was closed
        this.view.getAdapter().addItems(datas);
        this.view.getViewModel().setLoadingVisible(false);
        SearchDetailFragment.SearchDetailViewModel viewModel = this.view.getViewModel();
        viewModel.setPage(viewModel.getPage() + 1);
        // The check covers every row loaded so far, not just this batch: 15 rows on page 1
        // followed by an empty page 2 still leaves 15 rows, so no EMPTY.
        if(this.view.getAdapter().getItems().isEmpty()) {
            this.view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }

    }

    @Override
    public Object invoke(Object result) {
        this.onBroadcastsLoaded((ArrayList)result);
        return Unit.INSTANCE;
    }

    BroadcastSuccessHandler(SearchDetailFragment view) {
        super(1);
        this.view = view;
    }
}
