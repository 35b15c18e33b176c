package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.app.broadcastdetail.ItemData;
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable;

import f.u.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs after a comment batch is parsed into the presenter's list.
 */
final class LoadCommentsSuccess implements Function1<Unit, Unit> {
    private final BroadcastingFragment view;
    private final EpisodeListPresenter presenter;

    LoadCommentsSuccess(final BroadcastingFragment view, EpisodeListPresenter presenter, long id) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Unit it) {
        // A null cursor means this was a fresh load, so the list is replaced. Otherwise the
        // appended items only need a redraw.
        if (view.getViewModel3().getSelectedId() == null) {
            view.getLoadingDialog3().resetItems(presenter.getComments());

        } else {
            view.getLoadingDialog3().refresh();
        }
        // The cursor for the next request is taken from the loaded comments. When there are none,
        // it stays unchanged.
        if (!presenter.getComments().isEmpty()) {
            BroadcastingFragment.ViewModel viewModel = view.getViewModel3();

            HistoryType_User_Aj_Station_Historyable historyable = ((ItemData) h_2.c(presenter.getComments())).getHistoryable();
            viewModel.setSelectedId(Long.valueOf(historyable.getId()));
        }

        view.getViewModel3().setLoadingVisible(false);
        view.getFooterView2().hideProgress();
        // The empty state reflects every comment gathered so far, not just the last batch.
        view.getHeaderView2().getViewModel().setEmpty(presenter.getComments().isEmpty());
        view.getHeaderView2().getViewModel().setEmptyMessage("더 좋은 방송을 위해 AJ를 응원해주세요.");
        return Unit.INSTANCE;
    }
}
