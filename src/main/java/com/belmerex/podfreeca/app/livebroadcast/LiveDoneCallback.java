package com.belmerex.podfreeca.app.livebroadcast;

import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs after the live request completes. It adjusts list heights and clears loading.
 */
final class LiveDoneCallback implements Function1<Unit, Unit> {
    final LiveBroadcastFragment view;
    final LivePresenter presenter;

    LiveDoneCallback(LiveBroadcastFragment view, LivePresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Unit unit) {
        presenter.getView().updateListHeights();
        view.getViewModel().setLoading(false);
        // EMPTY is set only when both lists are empty. If either list has rows, the status set at
        // load start stays.
        if (view.getLoadingDialog().getList().isEmpty() && view.getNoLiveAdapter().getList().isEmpty()) {
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
        return Unit.INSTANCE;
    }
}
