/*
 * Success callback for the tag station list: it appends the mapped rows to the fragment's adapter,
 * hides the loading indicator and raises the loading state by one, so the next loadStations call
 * asks for the next page.
 */
package com.belmerex.podfreeca.app.discover.tag;

import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class StationListSuccess extends Lambda<Unit> implements Function1<ArrayList<PodListAdapter.ItemData>, Unit> {
    final TagFragment_sd fragment;

    public final void invokeSuper(ArrayList<PodListAdapter.ItemData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        // If the fragment is no longer added, the rows are dropped and the loading state is not
        // raised.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.getAdapter().addItems(datas);

        fragment.getViewModel().setLoadingVisible(false);
        fragment.getViewModel().setLoadingState(fragment.getViewModel().getLoadingState() + 1);

        // Checks every item in the adapter, not only this batch, so EMPTY is set only when no page
        // has given any rows.
        if (fragment.getAdapter().getItems().isEmpty()) {
            fragment.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
    }

    @Override
    public Unit invoke(ArrayList<PodListAdapter.ItemData> p1) {
        invokeSuper(p1);
        return Unit.INSTANCE;
    }

    StationListSuccess(TagFragment_sd fragment) {
        super(1);
        this.fragment = fragment;
    }
}
