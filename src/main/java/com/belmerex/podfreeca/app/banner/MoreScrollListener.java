package com.belmerex.podfreeca.app.banner;

import android.support.v7.widget.RecyclerView;

import app.events.RxBus;

public final class MoreScrollListener extends RecyclerView.OnScrollListener {
    MoreScrollListener() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Show the title once the header has scrolled out of view.
        if (recyclerView.computeVerticalScrollOffset() > 192) {
            RxBus.post(4, "\ub354\ubcf4\uae30");
        } else {
            RxBus.post(4, "");
        }
    }
}
