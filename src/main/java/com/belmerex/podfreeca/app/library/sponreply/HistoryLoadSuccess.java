/*
 * Success callback for the sponsor reply history: it appends the mapped items to the fragment's
 * adapter, hides the loading indicator and raises the loading state by one, so the next
 * loadHistory call asks for the next page.
 */
package com.belmerex.podfreeca.app.library.sponreply;

import com.belmerex.podfreeca.app.sponreply.adapter.SponReplyAdapter.SponReplyItem;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class HistoryLoadSuccess extends Lambda<Unit> implements Function1<ArrayList<SponReplyItem>, Unit> {
    final AjSponReplyFragment fragment;

    public final void onHistoryLoaded(ArrayList<SponReplyItem> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        fragment.getAdapter().addItems(datas);

        fragment.getViewModel().setLoadingVisible(false);
        // The loading state is the page argument that loadHistory sends, so this step moves paging
        // forward.
        fragment.getViewModel().setLoadingState(fragment.getViewModel().getLoadingState() + 1);

        // Checks the adapter's whole list, so EMPTY is set only when no page has given any items.
        if (fragment.getAdapter().getItems().isEmpty())
            fragment.getViewModel().setErrorCode(ResponseStatus.EMPTY);
    }

    @Override
    public Unit invoke(ArrayList<SponReplyItem> p1) {
        onHistoryLoaded(p1);
        return Unit.INSTANCE;
    }

    HistoryLoadSuccess(AjSponReplyFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
