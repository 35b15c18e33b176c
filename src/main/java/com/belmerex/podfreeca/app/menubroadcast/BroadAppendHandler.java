/*
 * Applies a page of home-section stations to the view model once the station request succeeds.
 * Page 1 replaces the stored list, while a later page appends to it and passes the grown list back
 * through the setter, so the setter runs on append as well. The page is read from the presenter
 * when the response arrives, and the more-label is shown only when this page returned items.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.widget.TextView;

import app.resource.ViewIds;

import com.belmerex.podfreeca.app.adapter.MyBroadcastAdapter;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class BroadAppendHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;
    final HomePresenter presenter;

    public final void onBroadLoaded(ArrayList<MyBroadcastAdapter.BroadcastData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        if (1 == presenter.getBroadPage()) {
            fragment.getViewModel().setHomeBroadDatas(datas);
        } else {
            fragment.getViewModel().getHomeBroadDatas().addAll(datas);
            fragment.getViewModel().setHomeBroadDatas(fragment.getViewModel().getHomeBroadDatas());
        }

        TextView textBroadview = (TextView) ViewExtensionsKt.requireView(this.fragment).findViewById(ViewIds.textView_homeBroadMore);
        Intrinsics.checkExpressionValueIsNotNull(textBroadview, "textView_homeBroadMore");
        // The label follows this page alone: an empty second page hides it even though page 1
        // already filled the list.
        ViewExtensionsKt.visibleOrGone(textBroadview, !datas.isEmpty());
    }

    @Override
    public Object invoke(Object ob) {
        onBroadLoaded((ArrayList)ob);
        return Unit.INSTANCE;
    }

    BroadAppendHandler(MenuBroadcastFragment fragment, HomePresenter presenter) {
        super(1);
        this.fragment = fragment;
        this.presenter = presenter;
    }
}
