package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.Broad;
import com.belmerex.podfreeca.component.server.response.SearchLiveRes;

import f.z.d.i_2;
import f.z.d.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Turns a live search response into LIVE rows, one per Broad, keeping result order, through one
 * shared INSTANCE.
 */
final class LiveResultMapper extends j_2<ArrayList<SearchAdapter.SearchItem>> implements f.z.c.b_2<SearchLiveRes, ArrayList<SearchAdapter.SearchItem>> {
    public static final LiveResultMapper INSTANCE;

    @Override
    public final ArrayList<SearchAdapter.SearchItem> b(SearchLiveRes res) {
        i_2.b(res, "res");
        ArrayList list = new ArrayList();
        Iterable result = (Iterable)res.getResult();
        // A null result gives an empty list, not an error; the success handler then decides
        // whether EMPTY is shown.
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
