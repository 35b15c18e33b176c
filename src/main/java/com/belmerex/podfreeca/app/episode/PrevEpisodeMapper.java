package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Passes the previous-episode response through unchanged. The single shared INSTANCE is created in
 * the static block.
 */
final class PrevEpisodeMapper extends j_2 implements b_2 {
    public static final PrevEpisodeMapper INSTANCE;

    public EpisodeStation map(EpisodeStation res) {
        i_2.b(res, "res");
        return res;
    }

    @Override
    public Object b(Object p1) {
        return this.map((EpisodeStation)p1);
    }

    PrevEpisodeMapper() {
        super(1);
    }

    static {
        PrevEpisodeMapper instance = new PrevEpisodeMapper();
        INSTANCE = instance;
    }
}
