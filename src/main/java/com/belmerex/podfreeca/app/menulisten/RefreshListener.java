/*
 * Adapts a no-argument Kotlin function into a SwipeRefreshLayout listener, so a pull gesture runs
 * that function.
 */
package com.belmerex.podfreeca.app.menulisten;

import android.support.v4.widget.SwipeRefreshLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Function0 action;

    public RefreshListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onRefresh() {
        // A null result from the action fails this check.
        Intrinsics.checkExpressionValueIsNotNull(action.invoke(), "invoke(...)");
    }
}
