/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's refresh listener, running it on
 * each pull-to-refresh.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;

public final class RefreshCallback implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0<?> refreshAction;

    public RefreshCallback(Function0<?> refreshAction) {
        this.refreshAction = refreshAction;
    }

    @Override
    public final void onRefresh() {
        // Any return value is discarded.
        refreshAction.invoke();
    }
}
