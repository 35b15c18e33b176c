/*
 * Turns a sponsors response into SponItem rows, keeping the order and skipping each entry whose
 * getStation() is null.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.SponsorAdapter;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class SponsorMapper extends Lambda<ArrayList<SponsorAdapter.SponItem>> implements Function1<ArrayList<SponType_User_Aj_Station_Sponable>, ArrayList<SponsorAdapter.SponItem>> {
    public static final SponsorMapper INSTANCE = new SponsorMapper();

    @Override
    public final ArrayList<SponsorAdapter.SponItem> invoke(ArrayList<SponType_User_Aj_Station_Sponable> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // A new list is built on each call, since INSTANCE is shared by every sponsor request.
        ArrayList<SponsorAdapter.SponItem> sponsors = new ArrayList<SponsorAdapter.SponItem>();
        Iterator<SponType_User_Aj_Station_Sponable> itr = it.iterator();

        while(true) {
            SponType_User_Aj_Station_Sponable spons;
            // Loops until a sponsor with a station appears or the iterator runs out. For example,
            // ten entries of which two lack a station give eight rows, so a full page can look
            // short.
            do {
                if (!itr.hasNext()) {
                    return sponsors;
                }

                spons = itr.next();
            } while(spons.getStation() == null);

            sponsors.add(new SponsorAdapter.SponItem(spons));
        }
    }

    SponsorMapper() {
        super(1);
    }
}
