/*
 * Adapts a no-argument Kotlin function to SwipeRefreshLayout's refresh callback: each onRefresh()
 * runs refreshAction once, and throws if the action returns null.
 */
package com.belmerex.podfreeca.app.episode2;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0<?> refreshAction;

    public HomeRefreshListener(Function0<?> refreshAction) {
        this.refreshAction = refreshAction;
    }

    @Override
    public final void onRefresh() {
        Intrinsics.checkExpressionValueIsNotNull(this.refreshAction.invoke(), "invoke(...)");
    }

}
