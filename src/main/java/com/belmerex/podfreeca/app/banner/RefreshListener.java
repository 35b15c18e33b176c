/*
 * Adapts a Kotlin no-argument function to SwipeRefreshLayout's refresh listener, calling it once
 * per pull-to-refresh.
 */
package com.belmerex.podfreeca.app.banner;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Function0<Unit> callback;

    public RefreshListener(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onRefresh() {
        this.callback.invoke();
    }
}
