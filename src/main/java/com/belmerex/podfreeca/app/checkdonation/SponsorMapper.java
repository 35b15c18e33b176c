/*
 * Turns the raw response list into adapter rows, wrapping each kept entry in a
 * DonationAdapter.Data and keeping the input order. The mapper holds no state, so a single shared
 * INSTANCE serves every request.
 */
package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class SponsorMapper extends Lambda<ArrayList<DonationAdapter.Data>>
        implements Function1<ArrayList<SponType_User_Aj_Station_Sponable>, ArrayList<DonationAdapter.Data>> {
    @Override
    public final ArrayList<DonationAdapter.Data> invoke(ArrayList<SponType_User_Aj_Station_Sponable> it) {
        ArrayList<DonationAdapter.Data> data = new ArrayList<>();
        Iterator<SponType_User_Aj_Station_Sponable> iterator = it.iterator();
        while (iterator.hasNext()) {
            SponType_User_Aj_Station_Sponable sponable = iterator.next();
            // Entries whose station is null are dropped, so three entries with one null station
            // give two rows. An empty input gives an empty list.
            if (sponable.getStation()
                    != null) {
                data.add(new DonationAdapter.Data(sponable));
            }
        }
        return data;
    }

    SponsorMapper() {
        super(1);
    }

    public static final SponsorMapper INSTANCE = new SponsorMapper();
}
