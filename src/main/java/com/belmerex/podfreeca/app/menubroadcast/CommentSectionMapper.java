/*
 * Converts the raw comment response into adapter rows before CommentListCallback receives them;
 * loadComments uses the single INSTANCE, since the mapper holds no state.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class CommentSectionMapper extends Lambda<ArrayList<CommentSectionAdapter.CommentData>>
        implements Function1<ArrayList<Comment_Episode_User_Aj>, ArrayList<CommentSectionAdapter.CommentData>> {
    public static final CommentSectionMapper INSTANCE = new CommentSectionMapper();

    // Keeps only the comments that belong to a station
    @Override
    public final ArrayList<CommentSectionAdapter.CommentData> invoke(ArrayList<Comment_Episode_User_Aj> it) {
        // A null list throws here, and an empty list yields an empty result.
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<CommentSectionAdapter.CommentData> result = new ArrayList<>();
        Iterator<Comment_Episode_User_Aj> iterator = it.iterator();

        while (iterator.hasNext()) {
            Comment_Episode_User_Aj title = iterator.next();
            // Input order is preserved: for five comments where the second and fourth have no
            // station, the result holds rows for the first, third and fifth.
            if (title.getStation() != null) {
                CommentSectionAdapter.CommentData data = new CommentSectionAdapter.CommentData(title);
                result.add(data);
            }
        }

        return result;
    }

    CommentSectionMapper() {
        super(1);
    }
}
