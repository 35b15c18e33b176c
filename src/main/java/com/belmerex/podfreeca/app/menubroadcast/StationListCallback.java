/*
 * Handles the mapped station list. It stores the rows as the adapter's broadcast items, then
 * either replaces the list with a single NO_STATION entry or makes sure the broadcast header is
 * present, and finally reports one finished load to the presenter.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MenuSectionAdapter;
import com.belmerex.podfreeca.app.adapter.MyTabType;
import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class StationListCallback extends Lambda implements Function1 {
    final MenuBroadcastFragment2 fragment;
    final StationListPresenter presenter;

    public final void onStationsLoaded(ArrayList<SectionAdapter.SectionData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        this.fragment.getAdapter().updateBroadcastItems(datas);
        // With no stations the list is cleared, dropping any headers the sponsor or comment
        // callbacks already added, and the NO_STATION entry then stops those callbacks from adding
        // them later.
        if (datas.isEmpty()) {
            this.fragment.getAdapter().clearItems();
            this.fragment.getAdapter().addItems(CollectionsKt.listOf(new MenuSectionAdapter.Data(MyTabType.NO_STATION)));
        } else {
            boolean noBroadcast = true;
            Iterator<MenuSectionAdapter.Data> iterator = this.fragment.getAdapter().getItems().iterator();

            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_BROADCAST) {
                    noBroadcast = false;
                    break;
                }
            }

            // Only the broadcast header is handled here; the donation and comment headers come
            // from their own callbacks.
            if (noBroadcast) {
                this.fragment.getAdapter().getItems().add(0, new MenuSectionAdapter.Data(MyTabType.MY_BROADCAST));
            }

            this.fragment.getAdapter().refresh();
        }

        // Counted in both branches, so an empty station list still moves the presenter toward
        // three.
        this.presenter.onTick();
    }

    @Override
    public Object invoke(Object value) {
        this.onStationsLoaded((ArrayList) value);
        return Unit.INSTANCE;
    }

    StationListCallback(MenuBroadcastFragment2 fragment, StationListPresenter presenter) {
        super(1);
        this.fragment = fragment;
        this.presenter = presenter;
    }
}
