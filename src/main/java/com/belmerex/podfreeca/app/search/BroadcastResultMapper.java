/*
 * Turns a station search response into adapter rows: each StationUser in the result becomes one
 * BROADCAST SearchItem, in the response's order. A null result yields an empty list rather than
 * null, so the success handler gets a list in both cases.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.SearchStationUserRes;
import com.belmerex.podfreeca.component.server.response.StationUser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class BroadcastResultMapper extends Lambda<ArrayList<SearchAdapter.SearchItem>> implements Function1<SearchStationUserRes, ArrayList<SearchAdapter.SearchItem>> {
    /**
     * Shared stateless instance, created once in the static block and reused for every station
     * search that SearchPresenter starts.
     */
    public static final BroadcastResultMapper INSTANCE;

    @Override
    public final ArrayList<SearchAdapter.SearchItem> invoke(SearchStationUserRes res) {
        // Throws if the response itself is null; only its result list may be null.
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList list = new ArrayList();
        Iterable result = (Iterable)res.getResult();
        if(result != null) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                StationUser stationUser = (StationUser)iterator.next();
                ((Collection)list).add(new SearchAdapter.SearchItem(SearchItemType.BROADCAST, 70, null, null, null, null, null, stationUser, 124, null));
            }
        }

        return list;
    }

    BroadcastResultMapper() {
        super(1);
    }

    static {
        BroadcastResultMapper mapper = new BroadcastResultMapper();
        INSTANCE = mapper;
    }
}
