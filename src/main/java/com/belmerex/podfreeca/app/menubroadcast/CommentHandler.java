/*
 * Stores a loaded page of the user's comments in the view model, updates the comment-empty flag
 * and hides the adapter footer. Page 1 replaces the stored list, and later pages append to it and
 * pass the grown list back through the setter.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.CommentAdapter;
import com.belmerex.podfreeca.util.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class CommentHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;
    final int page;

    public final void onCommentsLoaded(ArrayList<CommentAdapter.CommentItem> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        // The log shows the current shared index, which can differ from the page captured for this
        // response.
        AppLog.log("viewModel.pageIndex: " + fragment.getViewModel().getPageIndex() + ", datas: " + datas);

        if (1 == page) {
            fragment.getViewModel().setMyCommentDatas(datas);
        } else {
            fragment.getViewModel().getMyCommentDatas().addAll(datas);
            fragment.getViewModel().setMyCommentDatas(fragment.getViewModel().getMyCommentDatas());
        }

        // The flag is computed from the whole stored list, so an empty page 2 after a full page 1
        // keeps it false.
        fragment.getViewModel().setCommentEmpty(fragment.getViewModel().getMyCommentDatas().isEmpty());
        fragment.getMyCommentAdapter().setFooterVisible(false);
    }

    @Override
    public Object invoke(Object ob) {
        onCommentsLoaded((ArrayList)ob);
        return Unit.INSTANCE;
    }

    CommentHandler(MenuBroadcastFragment fragment) {
        super(1);
        this.fragment = fragment;
        // the page this response answers, taken when it is requested: the shared index may move on meanwhile
        this.page = fragment.getViewModel().getPageIndex();
    }
}
