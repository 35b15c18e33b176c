/*
 * Turns the server's FAQ response list into adapter Notice items, one per entry and in the same
 * order, for FaqFragment's onList call. An empty input gives an empty list.
 */
package com.belmerex.podfreeca.app.faq;

import com.belmerex.podfreeca.app.more.adapter.NoticeAdapter;
import com.belmerex.podfreeca.component.server.response.TitleCotentRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class TitleContentMapper extends Lambda<ArrayList<NoticeAdapter.Notice>> implements Function1<ArrayList<TitleCotentRes>, ArrayList<NoticeAdapter.Notice>> {
    public static final TitleContentMapper INSTANCE = new TitleContentMapper();

    TitleContentMapper() {
        super(1);
    }

    @Override
    public final ArrayList<NoticeAdapter.Notice> invoke(ArrayList<TitleCotentRes> it) {
        ArrayList<NoticeAdapter.Notice> arrayList = new ArrayList();
        for (TitleCotentRes titleCotentRes : it) {
            // The fourth Notice field is null here, whereas NoticeMapper fills it with the
            // creation time.
            arrayList.add(new NoticeAdapter.Notice(Long.valueOf(titleCotentRes.getId()), titleCotentRes.getTitle(), titleCotentRes.getContent(), null));
        }
        return arrayList;
    }
}
