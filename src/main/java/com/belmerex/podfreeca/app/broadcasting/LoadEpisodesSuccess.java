/*
 * Success callback for episode loading: it passes the gathered episode list to the adapter,
 * advances the page and sets the empty-state header.
 */
package com.belmerex.podfreeca.app.broadcasting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class LoadEpisodesSuccess implements Function1<Unit, Unit> {
    private final BroadcastingFragment view;
    private final EpisodeListPresenter presenter;

    LoadEpisodesSuccess(BroadcastingFragment view, EpisodeListPresenter presenter, long id) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Unit it) {
        // The adapter keeps a copy, so it gets every episode gathered so far on each page.
        view.getAdapter().setItems(presenter.getEpisodes());
        BroadcastingFragment.ViewModel viewModel = view.getViewModel();
        // The page advances only here, so after a failed request the next loadEpisodes asks for
        // the same page again.
        viewModel.setPage(viewModel.getPage() + 1);
        view.getViewModel().setLoadingVisible(false);
        view.getFooterView().hide();
        view.getHeaderView().getViewModel().setNoData(presenter.getEpisodes().isEmpty());
        view.getHeaderView().getViewModel().setNoDataComment("유용하고 재미있는 에피소드로 곧 찾아오겠습니다.");
        return Unit.INSTANCE;
    }
}
