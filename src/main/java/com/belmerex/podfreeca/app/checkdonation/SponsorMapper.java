package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter.DonationItem;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;

import f.z.d.j_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Converts one page of sponsorships into adapter items, keeping their order.
 */
final class SponsorMapper extends j_2<ArrayList<DonationItem>>
        implements f.z.c.b_2<ArrayList<SponType_User_Aj_Station_Sponable>, ArrayList<DonationItem>> {
    @Override
    public final ArrayList<DonationItem> b(ArrayList<SponType_User_Aj_Station_Sponable> it) {
        ArrayList<DonationItem> data = new ArrayList<>();
        Iterator<SponType_User_Aj_Station_Sponable> iterator = it.iterator();
        while (iterator.hasNext()) {
            SponType_User_Aj_Station_Sponable sponable = iterator.next();
            // Entries without a station are dropped, so a page can map to fewer items than
            // requested, or to none.
            if (sponable.getStation()
                    != null) {
                data.add(new DonationItem(sponable));
            }
        }
        return data;
    }

    SponsorMapper() {
        super(1);
    }

    public static final SponsorMapper INSTANCE = new SponsorMapper();
}
