/*
 * Identity mapper for the comment-edit request: it returns the server's BaseRes unchanged and is
 * shared as one static instance.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.jvm.functions.Function1;

final class EditCommentMapper implements Function1<BaseRes, BaseRes> {
    public static final EditCommentMapper INSTANCE = new EditCommentMapper();

    EditCommentMapper() {
    }

    @Override
    public final BaseRes invoke(BaseRes it) {
        return it;
    }
}
