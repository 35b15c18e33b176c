/*
 * Delayed check that StationListPresenter.refreshAll posts five seconds after starting the loads;
 * it reads and resets the presenter's counter through its static accessors.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RefreshTask extends Lambda implements Function0 {
    final MenuBroadcastFragment2 fragment;
    final StationListPresenter presenter;

    @Override
    public Object invoke() {
        refreshIfNeeded();
        return Unit.INSTANCE;
    }

    // Hides the loading if not all three lists have arrived in time
    public final void refreshIfNeeded() {
        int count = StationListPresenter.getRefreshCount(presenter);
        // After two of three loads the count is 2, so it is reset to 0 and the loading hidden;
        // when all three arrived, onTick already reset the count to 0, so this branch runs then as
        // well.
        if (3 > count) {
            StationListPresenter.setRefreshCount(presenter, 0);
            fragment.stopRefreshing();
        }

    }

    RefreshTask(MenuBroadcastFragment2 fragment, StationListPresenter presenter) {
        super(0);
        this.fragment = fragment;
        this.presenter = presenter;
    }
}
