/*
 * Handles the mapped sponsorship list: it passes the rows to the adapter's donation items, adds
 * the broadcast and donation tab headers while they are missing and no NO_STATION entry is
 * present, redraws and reports one finished load to the presenter. It follows the same steps as
 * CommentListCallback but leaves the comment header to that callback. The adapter's item list is
 * shared with the station and comment callbacks, whose results may arrive in any order.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MenuSectionAdapter;
import com.belmerex.podfreeca.app.broadcast.section.DonationSectionAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.belmerex.podfreeca.app.adapter.MyTabType;

final class SponsorListCallback extends Lambda implements Function1 {
     final MenuBroadcastFragment2 fragment;
     final StationListPresenter presenter;

    public final void onSponsorsLoaded(ArrayList<DonationSectionAdapter.DonationData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        this.fragment.getAdapter().updateDonationItems(datas);
        if (datas.isEmpty()) {
        }

        // The tab headers are only added while no "no station" item is shown
        List<MenuSectionAdapter.Data> items = this.fragment.getAdapter().getItems();
        // noStation stays true only when no item has the NO_STATION view type set by
        // StationListCallback for a user without stations.
        boolean noStation = true;
        Iterator<MenuSectionAdapter.Data> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getViewType() == MyTabType.NO_STATION) {
                noStation = false;
                break;
            }
        }

        if (noStation) {
            boolean noBroadcast = true;
            iterator = this.fragment.getAdapter().getItems().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_BROADCAST) {
                    noBroadcast = false;
                    break;
                }
            }
            // Broadcast goes to index 0 first so that index 1 is valid for the donation header;
            // starting from an empty list the result is [MY_BROADCAST, MY_DONATION].
            if (noBroadcast) {
                this.fragment.getAdapter().getItems().add(0, new MenuSectionAdapter.Data(MyTabType.MY_BROADCAST));
            }

            boolean noDonation = true;
            iterator = this.fragment.getAdapter().getItems().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_DONATION) {
                    noDonation = false;
                    break;
                }
            }
            if (noDonation) {
                this.fragment.getAdapter().getItems().add(1, new MenuSectionAdapter.Data(MyTabType.MY_DONATION));
            }
        }

        this.fragment.getAdapter().refresh();
        // Counted as one load whether the list was empty or not, so the presenter's tally still
        // reaches three.
        this.presenter.onTick();
    }

    @Override
    public Object invoke(Object value) {
        // The Object argument is cast unchecked to the list produced by SponsorSectionMapper, and
        // Unit is returned for the Kotlin function contract.
        this.onSponsorsLoaded((ArrayList) value);
        return Unit.INSTANCE;
    }

    SponsorListCallback(final MenuBroadcastFragment2 fragment, StationListPresenter presenter) {
        super(1);
        this.fragment = fragment;
        this.presenter = presenter;
    }
}
