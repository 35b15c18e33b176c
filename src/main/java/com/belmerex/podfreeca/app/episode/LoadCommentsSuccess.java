package com.belmerex.podfreeca.app.episode;

import app.adapter.BaseRecyclerAdapter;
import com.belmerex.podfreeca.app._common.view.NoDataView;
import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.CommentItem;

import f.t;
import f.u.h_2;
import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

import java.util.ArrayList;

/**
 * Handles a loaded page. The adapter items are replaced, lastId is taken from the page, and an
 * empty page sets noMore.
 */
final class LoadCommentsSuccess extends j_2 implements b_2 {
    final EpisodeDetailActivity activity;

    public final void handle(ArrayList<CommentItem> itemDatas) {
        i_2.b(itemDatas, "itemDatas");
        this.activity.getLoadingDialog().setItems(itemDatas);
        if (!itemDatas.isEmpty()) {
            this.activity.getViewModel().setLastId(Long.valueOf(h_2.c(itemDatas).getComment().getId()));
        } else {
            this.activity.getViewModel().setNoMore(true);
        }

        this.activity.getViewModel().setLoaded(true);
        // This checks the adapter's list, not the page. The no-data header is added only when the
        // adapter ends up empty.
        if (this.activity.getLoadingDialog().getItems().isEmpty()) {
            this.activity.getViewModel().setEmpty(true);
            BaseRecyclerAdapter adapter = this.activity.getLoadingDialog();

            NoDataView noDataView = new NoDataView(this.activity, null, 2, null);
            noDataView.setComment("등록된 댓글&후원이 없어요");
            adapter.addHeaderView(noDataView);
        }

    }

    @Override
    public Object b(Object p1) {
        this.handle((ArrayList)p1);
        return t.a;
    }

    LoadCommentsSuccess(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
