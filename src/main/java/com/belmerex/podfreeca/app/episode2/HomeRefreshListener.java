package com.belmerex.podfreeca.app.episode2;

import android.support.v4.widget.SwipeRefreshLayout;

import f.z.d.i_2;

/**
 * Each pull-to-refresh gesture runs the action passed to the constructor.
 */
public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final f.z.c.a refreshAction;

    public HomeRefreshListener(f.z.c.a refreshAction) {
        this.refreshAction = refreshAction;
    }

    @Override
    public final void onRefresh() {
        i_2.a(this.refreshAction.invoke(), "invoke(...)");
    }

}
