package com.belmerex.podfreeca.app.broadcasting_my.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after ScheduleAppender has added a page of schedule items to the shared list.
 */
final class ScheduleLoadSuccess extends Lambda implements Function1 {

    public final void onScheduleLoaded(Unit it) {
        // Page 1 hands the whole list to the adapter. Later pages were appended in place, so a
        // notify is enough.
        if(this.view.getViewModel().getPage() == 1) {
            this.view.getAdapter().setItems(EpisodePresenter.getEpisodes(this.presenter));
        } else {
            this.view.getAdapter().setItems(EpisodePresenter.getEpisodes(this.presenter));
        }

        MyBroadcastingFragment.ViewModel viewModel = this.view.getViewModel();
        // Page advances only on success; for example, after page 3 loads, the next request asks
        // for page 4.
        viewModel.setPage(viewModel.getPage() + 1);
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getFooterView().hide();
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
