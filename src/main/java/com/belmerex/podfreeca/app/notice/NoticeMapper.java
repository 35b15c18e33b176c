/*
 * Turns the server's notice response list into adapter Notice items, one per entry in order, for
 * NoticeFragment's onList call. An empty input gives an empty list.
 */
package com.belmerex.podfreeca.app.notice;

import com.belmerex.podfreeca.app.more.adapter.NoticeAdapter;
import com.belmerex.podfreeca.component.server.response.TitleCotentRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class NoticeMapper extends Lambda<ArrayList<NoticeAdapter.Notice>> implements Function1<ArrayList<TitleCotentRes>, ArrayList<NoticeAdapter.Notice>> {
    public static final NoticeMapper instance = new NoticeMapper();

    NoticeMapper() {
        super(1);
    }

    @Override
    public final ArrayList<NoticeAdapter.Notice> invoke(ArrayList<TitleCotentRes> it) {
        ArrayList<NoticeAdapter.Notice> arrayList = new ArrayList();
        for (TitleCotentRes titleCotentRes : it) {
            // Unlike the FAQ mapper, this passes the entry's creation time as the fourth Notice
            // field.
            arrayList.add(new NoticeAdapter.Notice(Long.valueOf(titleCotentRes.getId()), titleCotentRes.getTitle(), titleCotentRes.getContent(), titleCotentRes.getCreated_at()));
        }
        return arrayList;
    }
}
