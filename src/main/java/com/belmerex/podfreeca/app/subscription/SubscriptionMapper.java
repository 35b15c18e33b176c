/*
 * Maps subscription responses to adapter rows that carry only the station. SubscriptionPresenter
 * uses the single INSTANCE as its onList mapper, and the list runs through a filter pass and then
 * a build pass.
 */
package com.belmerex.podfreeca.app.subscription;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.component.server.response.Subscription_Station;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class SubscriptionMapper extends Lambda<ArrayList<PodListAdapter.ItemData>> implements Function1<ArrayList<Subscription_Station>, ArrayList<PodListAdapter.ItemData>> {
    public static final SubscriptionMapper INSTANCE = new SubscriptionMapper();
    SubscriptionMapper() {
        super(1);
    }

    @Override
    public final ArrayList<PodListAdapter.ItemData> invoke(ArrayList<Subscription_Station> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");

        ArrayList<PodListAdapter.ItemData> podList = new ArrayList<>();
        // Only active stations are listed
        ArrayList<Subscription_Station> filtered = new ArrayList<>();
        for (Subscription_Station input : res) {
            // A null station is checked first so that getActive is never called on it. Entries
            // with a null or inactive station are dropped.
            if (input.getStation() != null && input.getStation().getActive()) {
                filtered.add(input);
            }
        }

        for (Subscription_Station item : filtered) {
            // Response order is kept and repeated stations are not merged. Each row gets null as
            // its second argument.
            podList.add(new PodListAdapter.ItemData(item.getStation(), null));
        }
        return podList;
    }

}
