/*
 * Builds comment rows for the comment tab from a comments response and skips each comment whose
 * getStation() is null, so the result can be shorter than the input.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.CommentAdapter;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class CommentMapper extends Lambda<ArrayList<CommentAdapter.CommentItem>> implements Function1<ArrayList<Comment_Episode_User_Aj>, ArrayList<CommentAdapter.CommentItem>> {
    public static final CommentMapper INSTANCE = new CommentMapper();

    @Override
    public final ArrayList<CommentAdapter.CommentItem> invoke(ArrayList<Comment_Episode_User_Aj> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<CommentAdapter.CommentItem> comments = new ArrayList<CommentAdapter.CommentItem>();
        Iterator<Comment_Episode_User_Aj> itr = it.iterator();

        while(true) {
            Comment_Episode_User_Aj node;
            // The inner loop consumes entries until one has a station or the list ends. For
            // example, entries with stations A, null and B yield two items, A and B, in that
            // order.
            do {
                if (!itr.hasNext()) {
                    return comments;
                }

                node = itr.next();
            } while(node.getStation() == null);

            comments.add(new CommentAdapter.CommentItem(node));
        }
    }

    CommentMapper() {
        super(1);
    }
}
