package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import f.t;
import f.z.c.c_2;
import f.z.d.j_2;

final class PrevEpisodeError extends j_2 implements c_2 {
    final EpisodeDetailActivity activity;
    final int index;

    /**
     * Restores the episode index saved before the request. It sets the buttons enabled again after
     * changeEpisode disabled them, then clears loading.
     */
    public final void handleError(ErrorRes res, Throwable e) {
        this.activity.getHeaderView().getViewModel().setButtonsEnabled(true);
        this.activity.getHeaderView().getViewModel().setEpisodeIndex(this.index);
        this.activity.getViewModel().setLoading(false);
    }

    @Override
    public Object a(Object p1, Object p2) {
        this.handleError((ErrorRes)p1, (Throwable)p2);
        return t.a;
    }

    PrevEpisodeError(EpisodeDetailActivity activity, int index) {
        super(2);
        this.activity = activity;
        this.index = index;
    }
}
