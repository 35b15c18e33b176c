package com.belmerex.podfreeca.app.episode;

import app.adapter.BaseRecyclerAdapter;
import com.belmerex.podfreeca.app._common.view.NoDataView;
import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.Data;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Handles a loaded page. The page is appended to the adapter items, lastId is taken from the page,
 * and an empty page stops further loads.
 */
final class LoadCommentsSuccess extends Lambda implements Function1 {
    final EpisodeDetailActivity activity;

    public final void handle(ArrayList<Data> itemDatas) {
        Intrinsics.checkParameterIsNotNull(itemDatas, "itemDatas");
        this.activity.getAdapter().addItems(itemDatas);
        if (!itemDatas.isEmpty()) {
            this.activity.getViewModel().setLastId(Long.valueOf(CollectionsKt.last(itemDatas).getComment().getId()));
            this.activity.getViewModel().setCanLoadMore(true);
        } else {
            this.activity.getViewModel().setCanLoadMore(false);
        }

        this.activity.getViewModel().setLoading(false);
        // This checks the adapter's list, not the page. The no-data view is shown only while the
        // adapter is empty.
        if (this.activity.getAdapter().getItems().isEmpty()) {
            this.activity.getViewModel().setEmptyComment(true);
            BaseRecyclerAdapter adapter = this.activity.getAdapter();

            NoDataView noDataView = new NoDataView(this.activity, null, 2, null);
            noDataView.setComment("등록된 댓글&후원이 없어요");
            adapter.setEmptyView(noDataView);
        }

    }

    @Override
    public Object invoke(Object p1) {
        this.handle((ArrayList)p1);
        return Unit.INSTANCE;
    }

    LoadCommentsSuccess(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
