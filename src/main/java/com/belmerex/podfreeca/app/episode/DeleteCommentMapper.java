/*
 * Passes a delete response through unchanged after a non-null check. deleteComment uses its
 * INSTANCE as the mapping step, so DeleteSuccess receives the BaseRes exactly as the server sent
 * it.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteCommentMapper extends Lambda implements Function1 {
    public static final DeleteCommentMapper INSTANCE;

    public BaseRes map(BaseRes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }

    @Override
    public Object invoke(Object p1) {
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
