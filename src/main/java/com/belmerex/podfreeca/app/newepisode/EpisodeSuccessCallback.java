/*
 * Applies a loaded page of new episodes. It appends the rows to the fragment's adapter, hides
 * loading, advances the view model's page so the next loadEpisodes asks for the following page,
 * and sets EMPTY when the adapter still holds nothing.
 */
package com.belmerex.podfreeca.app.newepisode;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

final class EpisodeSuccessCallback implements Function1<ArrayList<PodListAdapter.ItemData>, Unit> {
    final NewEpisodeFragment view;

    EpisodeSuccessCallback(NewEpisodeFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ArrayList<PodListAdapter.ItemData> datas) {
        // When the fragment is no longer added, the page is dropped, and neither the adapter nor
        // the page counter changes.
        if (!view.isAdded()) {
            return Unit.INSTANCE;
        }
        view.getAdapter().addItems(datas);
        view.getViewModel().setLoadingVisible(false);
        NewEpisodeFragment.ViewModel viewModel = view.getViewModel();
        viewModel.setPage(viewModel.getPage() + 1);
        if (view.getAdapter().getItems().isEmpty()) {
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
        return Unit.INSTANCE;
    }
}
