/*
 * Builds adapter rows from a paper search response, one PAPER SearchItem per Paper, in the order
 * received. A null result list produces an empty list, so callers never see null.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.Paper;
import com.belmerex.podfreeca.component.server.response.SearchPaperRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class PaperResultMapper extends Lambda<ArrayList<SearchAdapter.SearchItem>> implements Function1<SearchPaperRes, ArrayList<SearchAdapter.SearchItem>> {
    /**
     * One stateless instance, made in the static block and shared by every paper search.
     */
    public static final PaperResultMapper INSTANCE;

    @Override
    public final ArrayList<SearchAdapter.SearchItem> invoke(SearchPaperRes res) {
        // Throws if the response is null; a null result list is allowed and handled.
        Intrinsics.checkParameterIsNotNull(res, "res");
        ArrayList list = new ArrayList();
        Iterable result = (Iterable)res.getResult();
        if(result != null) {
            Iterator iterator = result.iterator();

            while(iterator.hasNext()) {
                Paper paper = (Paper)iterator.next();
                ((Collection)list).add(new SearchAdapter.SearchItem(SearchItemType.PAPER, 50, null, null, null, null, paper, null, 188, null));
            }
        }

        return list;
    }

    PaperResultMapper() {
        super(1);
    }

    static {
        PaperResultMapper mapper = new PaperResultMapper();
        INSTANCE = mapper;
    }
}
