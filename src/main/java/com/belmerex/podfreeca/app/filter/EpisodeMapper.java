/*
 * Turns a list of interest responses into adapter rows that hold episodes. It drops entries that
 * lack an episode or an interestable, and entries whose episode id matches a row already
 * collected. FilterPresenter passes the single INSTANCE to RetrofitModuleKt.onList as its mapper.
 */
package com.belmerex.podfreeca.app.filter;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.Interest_User_Episode;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class EpisodeMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<Interest_User_Episode>, ArrayList<PodListAdapter.ItemData>> {
    public static final EpisodeMapper INSTANCE = new EpisodeMapper();


    EpisodeMapper() {
        super(1);
    }
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Mapper
    /////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<Interest_User_Episode> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList<PodListAdapter.ItemData> itemDatas = new ArrayList<>();
        // An entry missing either part is skipped, so the result can be shorter than res. An empty
        // res gives an empty list.
        for (Interest_User_Episode interest : res) {
            if (interest.getEpisode() == null || interest.getInterestable() == null)
                continue;

            // Skip episodes that are already in the list
            ArrayList<Object> filtered = new ArrayList<>();
            // Gathers each existing row whose getEpisodeStation id equals this episode's id. A row
            // with no station yields a null id, which cannot match because neoItemId is non-null
            // here. Each entry rescans every row, so n entries cost up to n squared comparisons.
            for (Object itemData : itemDatas) {
                final Long itemId = ((PodListAdapter.ItemData) itemData).getEpisodeStation() != null ? Long.valueOf(((PodListAdapter.ItemData) itemData).getEpisodeStation().getId()) : null;
                final Long neoItemId = interest.getEpisode() != null ? Long.valueOf(interest.getEpisode().getId()) : null;
                if (Intrinsics.areEqual(itemId, neoItemId)) {
                    filtered.add(itemData);
                }
            }
            // filtered only ever receives non-null rows, so a null first element means nothing
            // matched. For episode ids 5, 7, 5, the second 5 is dropped when the earlier rows
            // report those ids through getEpisodeStation.
            if (CollectionsKt.getOrNull(filtered, 0) == null)
                itemDatas.add(new PodListAdapter.ItemData(null, interest.getEpisode()));
        }
        return itemDatas;
    }
}
