/*
 * Files one newly posted comment into the episode adapter's list at position 0, as a donation or a
 * plain comment depending on its cash amount. RefreshAfterPost creates one per posted comment and
 * calls addComment directly. invoke is the Function1 entry point that casts its argument and
 * returns Unit.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.Data;
import com.belmerex.podfreeca.app.episode.comment.EpisodeKind;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AddCommentToList extends Lambda implements Function1 {
    final EpisodeDetailActivity activity;

    /**
     * A non-null, non-zero cash amount gives an EpisodeKind.DONATION row, and null or 0 gives an
     * EpisodeKind.COMMENT row: cash 500 becomes a donation, cash 0 a comment. Only the item list
     * changes here, so the caller must refresh the adapter to redraw it.
     */
    public final void addComment(Comment_Episode_User_Aj it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (it.getCash() != null) {
            Integer cash = it.getCash();
            if (cash == null || cash != 0) {
                this.activity.getAdapter().getItems().add(0, new Data(EpisodeKind.DONATION, it));
                return;
            }
        }

        this.activity.getAdapter().getItems().add(0, new Data(EpisodeKind.COMMENT, it));
    }

    @Override
    public Object invoke(Object p1) {
        this.addComment((Comment_Episode_User_Aj)p1);
        return Unit.INSTANCE;
    }

    AddCommentToList(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
