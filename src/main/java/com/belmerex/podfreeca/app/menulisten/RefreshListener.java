package com.belmerex.podfreeca.app.menulisten;

import android.support.v4.widget.SwipeRefreshLayout;

import f.z.d.i_2;

/**
 * Forwards each swipe-to-refresh gesture to the action given at construction.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final f.z.c.a action;

    public RefreshListener(f.z.c.a action) {
        this.action = action;
    }

    @Override
    public final void onRefresh() {
        i_2.a(action.invoke(), "invoke(...)");
    }
}
