package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Passes the reply response through unchanged. The single shared INSTANCE is created in the static
 * block.
 */
final class ReplyMapper extends j_2 implements b_2 {
    public static final ReplyMapper INSTANCE;

    public Comment_Episode_User_Aj map(Comment_Episode_User_Aj it) {
        i_2.b(it, "it");
        return it;
    }

    @Override
    public Object b(Object p1) {
        return this.map((Comment_Episode_User_Aj)p1);
    }

    ReplyMapper() {
        super(1);
    }

    static {
        ReplyMapper instance = new ReplyMapper();
        INSTANCE = instance;
    }
}
