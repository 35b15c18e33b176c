/*
 * Wraps each Paper of the response in a PaperAdapter.Data, keeping order and count with no
 * filtering, so 12 papers give 12 rows. The mapper holds no state, and PaperPresenter reuses its
 * single INSTANCE.
 */
package com.belmerex.podfreeca.app.paper.detail;

import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter;
import com.belmerex.podfreeca.component.server.response.Paper;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

final class PaperMapper implements Function1<ArrayList<Paper>, ArrayList<PaperAdapter.Data>> {
    public static final PaperMapper INSTANCE = new PaperMapper();

    PaperMapper() {
    }

    @Override
    public final ArrayList<PaperAdapter.Data> invoke(ArrayList<Paper> res) {
        ArrayList<PaperAdapter.Data> list = new ArrayList<>();
        for (Paper item : res) {
            list.add(new PaperAdapter.Data(item));
        }
        return list;
    }
}
