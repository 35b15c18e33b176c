/*
 * Turns a new-episodes response into PodListAdapter rows, one ItemData per EpisodeStation with a
 * null first argument. The mapper holds no state, so EpisodePresenter reuses the single INSTANCE.
 * The output can be shorter than the page: 12 entries with 2 lacking a station give 10 rows.
 */
package com.belmerex.podfreeca.app.newepisode;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

final class EpisodeMapper implements Function1<ArrayList<EpisodeStation>, ArrayList<PodListAdapter.ItemData>> {
    public static final EpisodeMapper INSTANCE = new EpisodeMapper();

    EpisodeMapper() {
    }

    @Override
    public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<EpisodeStation> res) {
        ArrayList<PodListAdapter.ItemData> list = new ArrayList<>();
        for (EpisodeStation item : res) {
            // entries without a station are skipped
            if (item.getStation() != null) {
                list.add(new PodListAdapter.ItemData(null, item));
            }
        }
        // If every entry lacks a station, the result is an empty list, and the success callback
        // still counts that as a loaded page.
        return list;
    }
}
