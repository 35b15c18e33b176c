/*
 * Stores a loaded page of sponsors in the view model, sets the donation-empty flag from the whole
 * stored list and hides the adapter footer. Page 1 replaces the list, and later pages append to it
 * and pass the grown list back to the setter.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.SponsorAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class SponsorHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;
    final int page;

    public final void onSponsorsLoaded(ArrayList<SponsorAdapter.SponItem> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        if (1 == page) {
            fragment.getViewModel().setMyDonationDatas(datas);
        } else {
            fragment.getViewModel().getMyDonationDatas().addAll(datas);
            fragment.getViewModel().setMyDonationDatas(fragment.getViewModel().getMyDonationDatas());
        }

        // For example, page 1 with zero sponsors sets the flag true, while an empty page 3 after
        // earlier items leaves it false.
        fragment.getViewModel().setDonationEmpty(fragment.getViewModel().getMyDonationDatas().isEmpty());
        fragment.getMyDonationAdapter().setFooterVisible(false);
    }

    @Override
    public Object invoke(Object ob) {
        onSponsorsLoaded((ArrayList)ob);
        return Unit.INSTANCE;
    }

    SponsorHandler(MenuBroadcastFragment fragment) {
        super(1);
        this.fragment = fragment;
        // the page this response answers, taken when it is requested: the shared index may move on meanwhile
        this.page = fragment.getViewModel().getPageIndex();
    }
}
