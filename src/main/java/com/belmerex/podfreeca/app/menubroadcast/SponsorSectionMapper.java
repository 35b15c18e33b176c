/*
 * Converts the raw sponsorship response into donation rows before SponsorListCallback sees them;
 * loadSponsors uses the single stateless INSTANCE.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.broadcast.section.DonationSectionAdapter;
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class SponsorSectionMapper extends Lambda<ArrayList<DonationSectionAdapter.DonationData>>
        implements Function1<ArrayList<SponType_User_Aj_Station_Sponable>, ArrayList<DonationSectionAdapter.DonationData>> {
    public static final SponsorSectionMapper INSTANCE = new SponsorSectionMapper();

    // Keeps only the sponsorships that belong to a station
    @Override
    public final ArrayList<DonationSectionAdapter.DonationData> invoke(ArrayList<SponType_User_Aj_Station_Sponable> it) {
        // A null list throws here, and an empty list gives an empty result.
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<DonationSectionAdapter.DonationData> result = new ArrayList<>();
        Iterator<SponType_User_Aj_Station_Sponable> iterator = it.iterator();

        while (iterator.hasNext()) {
            SponType_User_Aj_Station_Sponable sponsor = iterator.next();
            // For three sponsorships of which the second has no station, two rows come back in
            // their original order, so the callback can get an empty list even when the server
            // returned entries.
            if (sponsor.getStation() != null) {
                DonationSectionAdapter.DonationData data = new DonationSectionAdapter.DonationData(sponsor);
                result.add(data);
            }
        }

        return result;
    }

    SponsorSectionMapper() {
        super(1);
    }
}
