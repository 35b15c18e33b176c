/*
 * Turns a server list of station users into rows for the podcast list adapter, keeping only
 * stations whose active flag is set. One shared instance is handed to the best-stations request as
 * its mapping step.
 */
package com.belmerex.podfreeca.app.broadcast.best;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.StationUser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class ActiveStationMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<StationUser>, ArrayList<PodListAdapter.ItemData>> {
        /**
         * Filters first, then wraps each remaining station in an ItemData with a null second
         * argument, keeping server order. An empty or all-inactive input yields an empty list, and
         * a null input fails in the for-each with NullPointerException.
         */
        @Override
        public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<StationUser> res) {
            ArrayList<PodListAdapter.ItemData> podcastLists = new ArrayList<>();
            // Only active stations are listed
            ArrayList<StationUser> activeStations = new ArrayList<>();
            for (StationUser station : res) {
                if (station.getActive()) {
                    activeStations.add(station);
                }
            }
            for (StationUser station : activeStations) {
                podcastLists.add(new PodListAdapter.ItemData(station, null));
            }
            return podcastLists;
        }

        ActiveStationMapper() {
            super(1);
        }

        public static final ActiveStationMapper INSTANCE = new ActiveStationMapper();
    }
