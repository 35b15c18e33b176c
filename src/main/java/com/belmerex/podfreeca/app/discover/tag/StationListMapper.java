/*
 * Maps the station list response into adapter rows, keeping only entries that carry a station; one
 * shared instance is passed to RetrofitModuleKt.onList by StationListPresenter.
 */
package com.belmerex.podfreeca.app.discover.tag;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class StationListMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<EpisodeStation>, ArrayList<PodListAdapter.ItemData>> {
    public static final StationListMapper INSTANCE = new StationListMapper();

    @Override
    public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<EpisodeStation> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList<PodListAdapter.ItemData> datas = new ArrayList<>();
        for (EpisodeStation episodeStation : res) {
            // Entries whose station is null are skipped, so an empty or all-null response gives an
            // empty list; each kept row has a null first argument and the episode station as its
            // data.
            if (episodeStation.getStation() != null)
                datas.add(new PodListAdapter.ItemData(null, episodeStation));
        }
        return datas;
    }

    StationListMapper() {
        super(1);
    }
}
