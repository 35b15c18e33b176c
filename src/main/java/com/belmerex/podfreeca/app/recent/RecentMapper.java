/*
 * Maps recently played responses to adapter rows that carry only the episode. RecentPresenter.load
 * uses the single INSTANCE as its onList mapper.
 */
package com.belmerex.podfreeca.app.recent;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.Id_User_Station_Episode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class RecentMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<Id_User_Station_Episode>, ArrayList<PodListAdapter.ItemData>> {
    public static final RecentMapper INSTANCE = new RecentMapper();

    /**
     * Arity 1 matches the single list argument taken by invoke.
     */
    RecentMapper() {
        super(1);
    }

    @Override
    public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<Id_User_Station_Episode> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList<PodListAdapter.ItemData> result = new ArrayList<>();
        for (Id_User_Station_Episode item : res) {
            // An entry is kept only with both its station and its episode. Response order and
            // repeats pass through unchanged.
            if (item.getStation() == null || item.getEpisode() == null)
                continue;
            // The station is required by the check above but is not stored; each row gets null as
            // its first argument.
            result.add(new PodListAdapter.ItemData(null, item.getEpisode()));
        }
        return result;
    }

}
