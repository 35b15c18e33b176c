/*
 * On a failed comment request, hides the footer of the comment adapter that loadComments showed.
 * The stored comments and the empty flag stay as they were, and the error is ignored.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CommentErrorHandler extends Lambda implements Function2 {
    final MenuBroadcastFragment fragment;

    @Override
    public Object invoke(Object ob, Object ob1) {
        onCommentsFailed((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    public final void onCommentsFailed(ErrorRes error, Throwable throwable) {
        fragment.getMyCommentAdapter().setFooterVisible(false);
    }

    CommentErrorHandler(MenuBroadcastFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
