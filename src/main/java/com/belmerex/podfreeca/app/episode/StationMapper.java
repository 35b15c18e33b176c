package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Passes the station response through unchanged. The single shared INSTANCE is created in the
 * static block.
 */
final class StationMapper extends j_2 implements b_2 {
    public static final StationMapper INSTANCE;

    public EpisodeStation map(EpisodeStation it) {
        i_2.b(it, "it");
        return it;
    }

    @Override
    public Object b(Object p1) {
        return this.map((EpisodeStation)p1);
    }

    StationMapper() {
        super(1);
    }

    static {
        StationMapper instance = new StationMapper();
        INSTANCE = instance;
    }
}
