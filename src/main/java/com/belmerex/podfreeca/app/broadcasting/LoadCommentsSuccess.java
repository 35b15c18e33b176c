/*
 * Success callback for comment loading: it passes the presenter's whole comment list to the
 * adapter, moves the paging cursor and updates the empty-state header.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.app.broadcastdetail.ItemData;
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class LoadCommentsSuccess implements Function1<Unit, Unit> {
    private final BroadcastingFragment view;
    private final EpisodeListPresenter presenter;

    LoadCommentsSuccess(final BroadcastingFragment view, EpisodeListPresenter presenter, long id) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Unit it) {
        // The adapter keeps a copy, so it gets every comment gathered so far on each load.
        view.getAdapter().setItems(presenter.getComments());
        if (!presenter.getComments().isEmpty()) {
            BroadcastingFragment.ViewModel viewModel = view.getViewModel();

            // The cursor moves to the last gathered row's id, e.g. a list ending at id 90 makes
            // the next loadComments pass 90. An empty list leaves the cursor as it was.
            HistoryType_User_Aj_Station_Historyable historyable = ((ItemData) CollectionsKt.last(presenter.getComments())).getHistoryable();
            viewModel.setSelectedId(Long.valueOf(historyable.getId()));
        }

        view.getViewModel().setLoadingVisible(false);
        view.getFooterView().hide();
        // The no-data message appears only when no comments have been gathered across all loads,
        // not just in this batch.
        view.getHeaderView().getViewModel().setNoData(presenter.getComments().isEmpty());
        view.getHeaderView().getViewModel().setNoDataComment("더 좋은 방송을 위해 AJ를 응원해주세요.");
        return Unit.INSTANCE;
    }
}
