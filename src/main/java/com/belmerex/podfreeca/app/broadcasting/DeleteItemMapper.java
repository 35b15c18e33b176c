/*
 * Identity mapper for the comment-delete request: it returns the server's BaseRes unchanged and is
 * shared as one static instance.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.jvm.functions.Function1;

final class DeleteItemMapper implements Function1<BaseRes, BaseRes> {
    public static final DeleteItemMapper INSTANCE = new DeleteItemMapper();

    DeleteItemMapper() {
    }

    @Override
    public final BaseRes invoke(BaseRes it) {
        return it;
    }
}
