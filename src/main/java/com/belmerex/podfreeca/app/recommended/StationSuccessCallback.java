/*
 * Applies a loaded page of recommended episodes. It appends the rows, hides loading and increments
 * the page (for example from 2 to 3), so the next loadStations requests the following page. EMPTY
 * is set only when the adapter still holds no items after the append.
 */
package com.belmerex.podfreeca.app.recommended;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

final class StationSuccessCallback implements Function1<ArrayList<PodListAdapter.ItemData>, Unit> {
    final RecommendedEpisodeFragment view;

    StationSuccessCallback(RecommendedEpisodeFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ArrayList<PodListAdapter.ItemData> datas) {
        view.getAdapter().addItems(datas);
        view.getViewModel().setLoadingVisible(false);
        RecommendedEpisodeFragment.ViewModel viewModel = view.getViewModel();
        viewModel.setPage(viewModel.getPage() + 1);
        if (view.getAdapter().getItems().isEmpty()) {
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
        return Unit.INSTANCE;
    }
}
