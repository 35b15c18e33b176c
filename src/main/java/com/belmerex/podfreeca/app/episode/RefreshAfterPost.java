package com.belmerex.podfreeca.app.episode;

import f.t;
import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

final class RefreshAfterPost extends j_2 implements b_2 {
    final EpisodeDetailActivity activity;
    final EpisodeCommentPresenter presenter;

    /**
     * Runs after AddCommentToList has inserted at index 0. It notifies that insertion and then
     * reloads the station.
     */
    public final void handleRefresh(t it) {
        i_2.b(it, "it");
        this.activity.getLoadingDialog().notifyItemInserted(0);
        this.presenter.loadStation();
    }

    @Override
    public Object b(Object p1) {
        this.handleRefresh((t)p1);
        return t.a;
    }

    RefreshAfterPost(EpisodeDetailActivity activity, EpisodeCommentPresenter presenter, String text) {
        super(1);
        this.activity = activity;
        this.presenter = presenter;
    }
}
