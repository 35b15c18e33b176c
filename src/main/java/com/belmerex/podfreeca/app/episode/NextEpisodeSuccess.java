package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.t;
import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

final class NextEpisodeSuccess extends j_2 implements b_2 {
    final EpisodeDetailActivity activity;

    /**
     * Only clears loading. The returned station is not used, and the index and buttons stay as
     * changeEpisode set them.
     */
    public final void handleStation(EpisodeStation it) {
        i_2.b(it, "it");
        this.activity.getViewModel().setLoading(false);
    }

    @Override
    public Object b(Object p1) {
        this.handleStation((EpisodeStation)p1);
        return t.a;
    }

    NextEpisodeSuccess(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
