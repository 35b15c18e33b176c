package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Passes the next-episode response through unchanged. The single shared INSTANCE is created in the
 * static block.
 */
final class NextEpisodeMapper extends j_2 implements b_2 {
    public static final NextEpisodeMapper INSTANCE;

    public EpisodeStation map(EpisodeStation res) {
        i_2.b(res, "res");
        return res;
    }

    @Override
    public Object b(Object p1) {
        return this.map((EpisodeStation)p1);
    }

    NextEpisodeMapper() {
        super(1);
    }

    static {
        NextEpisodeMapper instance = new NextEpisodeMapper();
        INSTANCE = instance;
    }
}
