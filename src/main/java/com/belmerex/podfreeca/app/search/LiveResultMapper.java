/*
 * Converts a live search response into adapter rows, one LIVE SearchItem for each Broad, in
 * response order. When the result list is null, an empty list is returned instead of null.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.Broad;
import com.belmerex.podfreeca.component.server.response.SearchLiveRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class LiveResultMapper extends Lambda<ArrayList<SearchAdapter.SearchItem>> implements Function1<SearchLiveRes, ArrayList<SearchAdapter.SearchItem>> {
    /**
     * Stateless singleton created in the static block and shared by every live search.
     */
    public static final LiveResultMapper INSTANCE;

    @Override
    public final ArrayList<SearchAdapter.SearchItem> invoke(SearchLiveRes res) {
        // Throws for a null response; a null result list inside it is handled below.
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList list = new ArrayList();
        Iterable result = (Iterable)res.getResult();
        if(result != null) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                Broad broad = (Broad)iterator.next();
                ((Collection)list).add(new SearchAdapter.SearchItem(SearchItemType.LIVE, 10, null, null, broad, null, null, null, 236, null));
            }
        }

        return list;
    }

    LiveResultMapper() {
        super(1);
    }

    static {
        LiveResultMapper mapper = new LiveResultMapper();
        INSTANCE = mapper;
    }
}
