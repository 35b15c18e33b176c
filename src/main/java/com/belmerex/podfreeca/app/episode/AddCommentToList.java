package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.CommentItem;
import com.belmerex.podfreeca.app.episode.comment.EpisodeKind;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import f.t;
import f.z.c.b_2;
import f.z.d.i_2;
import f.z.d.j_2;

final class AddCommentToList extends j_2 implements b_2 {
    final EpisodeDetailActivity activity;

    /**
     * Inserts the posted comment at the top of the list, classified by cash the same way as
     * CommentListMapper. It changes the list only; RefreshAfterPost notifies the adapter.
     */
    public final void addComment(Comment_Episode_User_Aj it) {
        i_2.b(it, "it");
        if (it.getCash() != null) {
            Integer cash = it.getCash();
            if (cash == null || cash != 0) {
                this.activity.getLoadingDialog().getItems().add(0, new CommentItem(EpisodeKind.DONATION, it));
                return;
            }
        }

        this.activity.getLoadingDialog().getItems().add(0, new CommentItem(EpisodeKind.COMMENT, it));
    }

    @Override
    public Object b(Object p1) {
        this.addComment((Comment_Episode_User_Aj)p1);
        return t.a;
    }

    AddCommentToList(EpisodeDetailActivity activity) {
        super(1);
        this.activity = activity;
    }
}
