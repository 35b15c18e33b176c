/*
 * Turns one page of comment responses into adapter rows in server order; loadComments in
 * EpisodeCommentPresenter passes the shared INSTANCE to onList. Each row is tagged DONATION or
 * COMMENT by the same cash test that AddCommentToList applies to a newly posted comment, so paged
 * items and posted items are classified alike.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.Data;
import com.belmerex.podfreeca.app.episode.comment.EpisodeKind;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class CommentListMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<Comment_Episode_User_Aj>, ArrayList<Data>> {
    public static final CommentListMapper INSTANCE;

    @Override
    public final ArrayList<Data> invoke(ArrayList<Comment_Episode_User_Aj> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        // A new list is built and returned, and the input page is left as it is. An empty page
        // yields an empty list, which LoadCommentsSuccess treats as the end of paging.
        ArrayList<Data> list = new ArrayList<>();
        Iterator<Comment_Episode_User_Aj> iterator = datas.iterator();

        while(true) {
            while(iterator.hasNext()) {
                Comment_Episode_User_Aj item = iterator.next();
                // comments that carry a non-zero cash amount are donations
                if (item.getCash() != null) {
                    Integer cash = item.getCash();
                    // Cash 1000 adds a DONATION row and moves on to the next item; cash 0 falls
                    // through to the COMMENT row below.
                    if (cash == null || cash != 0) {
                        list.add(new Data(EpisodeKind.DONATION, item));
                        continue;
                    }
                }

                list.add(new Data(EpisodeKind.COMMENT, item));
            }

            // Reached once the iterator is exhausted, so the outer loop never runs a second time.
            return list;
        }
    }

    CommentListMapper() {
        super(1);
    }

    static {
        CommentListMapper instance = new CommentListMapper();
        INSTANCE = instance;
    }
}
