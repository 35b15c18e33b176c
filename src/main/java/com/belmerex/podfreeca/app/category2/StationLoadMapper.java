/*
 * Acts as the mapping step for the category screen's station request. It drops stations whose
 * active flag is off and wraps the rest in PodListAdapter.ItemData rows with a null second
 * argument, keeping server order.
 */
package com.belmerex.podfreeca.app.category2;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.StationUser;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class StationLoadMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<StationUser>, ArrayList<PodListAdapter.ItemData>> {
        final CategoryFragment view;

        /**
         * A page of only inactive stations maps to an empty list, so the load handler adds nothing
         * but still advances the page.
         */
        @Override
        public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<StationUser> res) {
            ArrayList<PodListAdapter.ItemData> list = new ArrayList<>();
            // Only active stations are listed
            ArrayList<StationUser> activeStations = new ArrayList<>();
            for (StationUser station : res) {
                if (station.getActive()) {
                    activeStations.add(station);
                }
            }
            for (StationUser station : activeStations) {
                PodListAdapter.ItemData adapterData = new PodListAdapter.ItemData(station, null);
                list.add(adapterData);
            }
            return list;
        }

        StationLoadMapper(CategoryFragment categoryFragment) {
            // Passes arity 1 to Kotlin's Lambda base and keeps the fragment in the view field.
            super(1);
            this.view = categoryFragment;
        }
    }
