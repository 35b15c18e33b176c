/*
 * Stores a loaded page of the user's own stations in the view model and then turns the adapter
 * footer off. Page 1 replaces the stored list, and any other page appends to it and passes the
 * grown list back to the setter.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MyBroadAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class BroadcastHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;
    final int page;

    public final void onBroadcastsLoaded(ArrayList<MyBroadAdapter.AdapterItem> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        // For example, after pages 1 and 2 hold 12 items, a page-3 response with 6 items leaves
        // 18, while a page-1 response discards all earlier items.
        if (1 == page) {
            fragment.getViewModel().setMyBroadDatas(datas);
        } else {
            fragment.getViewModel().getMyBroadDatas().addAll(datas);
            fragment.getViewModel().setMyBroadDatas(fragment.getViewModel().getMyBroadDatas());
        }

        fragment.getMyBroadAdapter().setFooterEnabled(false);
    }

    @Override
    public Object invoke(Object ob) {
        onBroadcastsLoaded((ArrayList)ob);
        return Unit.INSTANCE;
    }

    BroadcastHandler(MenuBroadcastFragment fragment) {
        super(1);
        this.fragment = fragment;
        // the page this response answers, taken when it is requested: the shared index may move on meanwhile
        this.page = fragment.getViewModel().getPageIndex();
    }
}
