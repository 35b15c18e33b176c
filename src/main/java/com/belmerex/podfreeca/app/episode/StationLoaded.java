package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.t;
import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

final class StationLoaded extends j_2 implements b_2 {
    final EpisodeDetailActivity activity;

    public final void handleStation(EpisodeStation it) {
        i_2.b(it, "it");
        // A response that arrives after the activity starts finishing is dropped, so a closing
        // screen never gets new station data.
        if (!this.activity.isFinishing()) {
            this.activity.getViewModel().setStation(it);
        }

    }

    @Override
    public Object b(Object p1) {
        this.handleStation((EpisodeStation)p1);
        return t.a;
    }

    StationLoaded(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
