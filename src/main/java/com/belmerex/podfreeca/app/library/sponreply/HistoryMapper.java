package com.belmerex.podfreeca.app.library.sponreply;

import com.belmerex.podfreeca.app.sponreply.adapter.SponReplyAdapter.SponReplyItem;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Keeps only entries with a sponable, an audio path, a station and an AJ, so every row has audio to
 * play.
 * Empty input gives an empty list.
 */
final class HistoryMapper extends Lambda<ArrayList<SponReplyItem>> implements Function1<ArrayList<SponType_User_Aj_Station_Sponable>, ArrayList<SponReplyItem>> {
    public static final HistoryMapper INSTANCE = new HistoryMapper();

    @Override
    public final ArrayList<SponReplyItem> invoke(ArrayList<SponType_User_Aj_Station_Sponable> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList<SponReplyItem> datas = new ArrayList<>();
        for (SponType_User_Aj_Station_Sponable sponActivity : res) {
            if (sponActivity.getSponable() != null && (sponActivity.getSponable().getAudio() != null) && sponActivity.getStation() != null && sponActivity.getAj() != null)
                datas.add(new SponReplyItem(sponActivity));
        }
        return datas;
    }

    /**
     * The value 1 is the function's arity, matching Function1.
     */
    HistoryMapper() {
        super(1);
    }
}
