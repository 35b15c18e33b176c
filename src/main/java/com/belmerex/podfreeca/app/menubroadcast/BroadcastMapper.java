/*
 * Maps each station of an own-stations response to an AdapterItem for the station tab, keeping the
 * order and including every entry. An empty list maps to an empty one, which BroadcastHandler
 * still stores, so page 1 clears the tab.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MyBroadAdapter;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class BroadcastMapper extends Lambda<ArrayList<MyBroadAdapter.AdapterItem>> implements Function1<ArrayList<Station_Category_User>, ArrayList<MyBroadAdapter.AdapterItem>> {
    public static final BroadcastMapper INSTANCE = new BroadcastMapper();

    @Override
    public final ArrayList<MyBroadAdapter.AdapterItem> invoke(ArrayList<Station_Category_User> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<MyBroadAdapter.AdapterItem> broadcasts = new ArrayList<MyBroadAdapter.AdapterItem>();
        Iterator itr = it.iterator();
        while (itr.hasNext()) {
            // The raw iterator needs this cast, and an element of another type would throw
            // ClassCastException here.
            broadcasts.add(new MyBroadAdapter.AdapterItem((Station_Category_User) itr.next()));
        }

        return broadcasts;
    }

    BroadcastMapper() {
        super(1);
    }
}
