package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Passes the delete response through unchanged. The single shared INSTANCE is created in the
 * static block.
 */
final class DeleteCommentMapper extends j_2 implements b_2 {
    public static final DeleteCommentMapper INSTANCE;

    public BaseRes map(BaseRes it) {
        i_2.b(it, "it");
        return it;
    }

    @Override
    public Object b(Object p1) {
        return this.map((BaseRes)p1);
    }

    DeleteCommentMapper() {
        super(1);
    }

    static {
        DeleteCommentMapper instance = new DeleteCommentMapper();
        INSTANCE = instance;
    }
}
