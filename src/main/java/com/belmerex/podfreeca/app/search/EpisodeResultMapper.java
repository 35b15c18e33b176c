/*
 * Maps an episode search response to adapter rows, one EPISODE SearchItem per EpisodeStation,
 * keeping the response's order. A null result gives an empty list, so the success handler never
 * receives null.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.SearchEpisodeStationRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class EpisodeResultMapper extends Lambda<ArrayList<SearchAdapter.SearchItem>> implements Function1<SearchEpisodeStationRes, ArrayList<SearchAdapter.SearchItem>> {
    /**
     * Single stateless instance built in the static block and shared by every episode search.
     */
    public static final EpisodeResultMapper INSTANCE;

    @Override
    public final ArrayList<SearchAdapter.SearchItem> invoke(SearchEpisodeStationRes res) {
        // A null response throws here; a response whose result is null is allowed.
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList list = new ArrayList();
        Iterable result = (Iterable)res.getResult();
        if(result != null) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                EpisodeStation episode = (EpisodeStation)iterator.next();
                ((Collection)list).add(new SearchAdapter.SearchItem(SearchItemType.EPISODE, 30, null, null, null, episode, null, null, 220, null));
            }
        }

        return list;
    }

    EpisodeResultMapper() {
        super(1);
    }

    static {
        EpisodeResultMapper mapper = new EpisodeResultMapper();
        INSTANCE = mapper;
    }
}
