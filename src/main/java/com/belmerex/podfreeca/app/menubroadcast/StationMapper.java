/*
 * Turns the raw station response into section rows for StationListCallback; loadStations shares
 * its stateless INSTANCE.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class StationMapper extends Lambda<ArrayList<SectionAdapter.SectionData>>
        implements Function1<ArrayList<Station_Category_User>, ArrayList<SectionAdapter.SectionData>> {
    public static final StationMapper INSTANCE = new StationMapper();

    @Override
    public final ArrayList<SectionAdapter.SectionData> invoke(ArrayList<Station_Category_User> it) {
        // A null list throws here.
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<SectionAdapter.SectionData> result = new ArrayList<>();
        Iterator<Station_Category_User> iterator = it.iterator();

        // Unlike the sponsor and comment mappers, nothing is filtered: each station becomes
        // exactly one row in the same order, so an empty response gives the empty list that makes
        // StationListCallback show NO_STATION.
        while (iterator.hasNext()) {
            Station_Category_User detail = iterator.next();
            SectionAdapter.SectionData data = new SectionAdapter.SectionData(detail);
            result.add(data);
        }

        return result;
    }

    StationMapper() {
        super(1);
    }
}
