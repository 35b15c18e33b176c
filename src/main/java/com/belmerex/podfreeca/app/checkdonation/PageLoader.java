/*
 * Handles a successful page load: it appends the mapped items to the adapter, moves the view
 * model's page counter forward by one and hides the loading indicator.
 */
package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class PageLoader extends Lambda implements Function1 {
    public final void onLoaded(ArrayList<DonationAdapter.Data> datas) {
        this.view.getAdapter().addItems(datas);
        CheckDonationFragment.CheckDonationViewModel viewModel = this.view.getViewModel();
        // The page counter advances after every successful load, even one that returned no items,
        // so the next request asks for the following page.
        viewModel.setCurrentPage(viewModel.getCurrentPage() + 1);
        this.view.getViewModel().setLoadingVisible(false);
        // Emptiness is checked on the adapter's whole list, not on this page. EMPTY is therefore
        // set only when nothing has been loaded at all, for example when the first page comes back
        // with zero items.
        if (this.view.getAdapter().getItems().isEmpty()) {
            this.view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
    }

    @Override
    public Object invoke(Object o) {
        onLoaded((ArrayList) o);
        return Unit.INSTANCE;
    }

    PageLoader(final CheckDonationFragment view) {
        super(1);
        this.view = view;
    }

    final CheckDonationFragment view;
}
