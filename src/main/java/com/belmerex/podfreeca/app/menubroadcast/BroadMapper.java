/*
 * Turns the station list of a user-stations response into home-section adapter rows, with one
 * BroadcastData per station in the same order. A null list fails the not-null check, and an empty
 * list yields an empty result, which then hides the more-label.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MyBroadcastAdapter;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class BroadMapper extends Lambda<ArrayList<MyBroadcastAdapter.BroadcastData>> implements Function1<ArrayList<Station_Category_User>, ArrayList<MyBroadcastAdapter.BroadcastData>> {
    public static final BroadMapper INSTANCE = new BroadMapper();

    @Override
    public final ArrayList<MyBroadcastAdapter.BroadcastData> invoke(ArrayList<Station_Category_User> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // A fresh list on each call keeps the shared INSTANCE free of state between responses.
        ArrayList<MyBroadcastAdapter.BroadcastData> broadcasts = new ArrayList<MyBroadcastAdapter.BroadcastData>();
        Iterator<Station_Category_User> itr = it.iterator();
        while (itr.hasNext()) {
            broadcasts.add(new MyBroadcastAdapter.BroadcastData(itr.next()));
        }

        return broadcasts;
    }

    BroadMapper() {
        super(1);
    }
}
