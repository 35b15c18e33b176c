/*
 * Handles a successful live-broadcast load. It receives the pair built in LivePresenter.loadLive,
 * gives the first list to the fragment as live items and the second as non-live items, asks the
 * presenter's view to resize its lists, and hides loading.
 */
package com.belmerex.podfreeca.app.livebroadcast;

import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Runs after the live request completes. It hands both lists to the fragment, adjusts list heights
 * and clears loading.
 */
final class LiveDoneCallback implements Function1<Pair<ArrayList<LiveDetailAdapter.Data>, ArrayList<LiveDetailAdapter.Data>>, Unit> {
    final LiveBroadcastFragment view;
    final LivePresenter presenter;

    LiveDoneCallback(LiveBroadcastFragment view, LivePresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Pair<ArrayList<LiveDetailAdapter.Data>, ArrayList<LiveDetailAdapter.Data>> lists) {
        view.setLiveItems(lists.getFirst());
        view.setNoLiveItems(lists.getSecond());
        presenter.getView().updateListHeights();
        view.getViewModel().setLoadingVisible(false);
        // The check reads the adapters' items rather than the incoming lists, and only when both
        // adapters hold nothing does EMPTY replace the SUCCESS code set before the request.
        if (view.getLiveAdapter().getItems().isEmpty() && view.getNoLiveAdapter().getItems().isEmpty()) {
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
        return Unit.INSTANCE;
    }
}
