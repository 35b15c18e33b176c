/*
 * Success callback for a schedule page request. It reads the presenter's shared list, which
 * ScheduleAppender fills, pushes that list to the adapter, advances the page, ends the loading
 * state and sets the no-data state.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScheduleLoadSuccess extends Lambda implements Function1 {

    public final void onScheduleLoaded(Unit it) {
        // The adapter keeps a copy, so every page hands it the whole shared list.
        this.view.getAdapter().setItems(EpisodePresenter.getEpisodes(this.presenter));

        MyBroadcastingFragment.ViewModel viewModel = this.view.getViewModel();
        // Advancing only here means the next loadSchedule asks for the following page. For
        // example, after page 2 succeeds the view model holds 3.
        viewModel.setPage(viewModel.getPage() + 1);
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getFooterView().hide();
        // Judged on the whole accumulated list. It uses the same no-data text as the episode list,
        // set on the next line.
        this.view.getHeaderView().getViewModel().setNoData(EpisodePresenter.getEpisodes(this.presenter).isEmpty());
        this.view.getHeaderView().getViewModel().setNoDataComment("등록된 에피소드가 없어요");
    }

    @Override
    public Object invoke(Object o) {
        this.onScheduleLoaded((Unit)o);
        return Unit.INSTANCE;
    }

    ScheduleLoadSuccess(MyBroadcastingFragment view, EpisodePresenter presenter, long stationId) {
        super(1);
        this.view = view;
        this.presenter = presenter;
    }

    final MyBroadcastingFragment view;
    final EpisodePresenter presenter;

}
