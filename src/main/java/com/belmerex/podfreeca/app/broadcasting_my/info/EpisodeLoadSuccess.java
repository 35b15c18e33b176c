/*
 * Success callback for an episode page request. It reads the presenter's shared list, which
 * EpisodeAppender fills, pushes that list to the adapter, advances the page, ends the loading
 * state and sets the no-data state.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpisodeLoadSuccess extends Lambda implements Function1 {

    public final void onEpisodesLoaded(Unit it) {
        // The adapter keeps a copy, so every page hands it the whole shared list.
        this.view.getAdapter().setItems(EpisodePresenter.getEpisodes(this.presenter));

        MyBroadcastingFragment.ViewModel viewModel = this.view.getViewModel();
        // The page only advances on success. For example, after page 1 loads, the next
        // loadEpisodes call asks for page 2, while an error leaves it at 1.
        viewModel.setPage(viewModel.getPage() + 1);
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getFooterView().hide();
        // No-data is judged on the whole accumulated list, so an empty later page after earlier
        // results does not show the message.
        this.view.getHeaderView().getViewModel().setNoData(EpisodePresenter.getEpisodes(this.presenter).isEmpty());
        this.view.getHeaderView().getViewModel().setNoDataComment("등록된 에피소드가 없어요");
    }

    @Override
    public Object invoke(Object o) {
        this.onEpisodesLoaded((Unit)o);
        return Unit.INSTANCE;
    }

    EpisodeLoadSuccess(MyBroadcastingFragment view, EpisodePresenter presenter, long stationId) {
        super(1);
        this.view = view;
        this.presenter = presenter;
    }

    final MyBroadcastingFragment view;
    final EpisodePresenter presenter;

}
