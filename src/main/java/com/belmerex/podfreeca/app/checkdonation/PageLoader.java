package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter.DonationItem;
import com.belmerex.podfreeca.model.ResponseStatus;

import f.t;
import f.z.d.j_2;

import java.util.ArrayList;

final class PageLoader extends j_2 implements f.z.c.b_2 {
    public final void onLoaded(ArrayList<DonationItem> datas) {
        this.view.getAdapter().setData(datas);
        CheckDonationFragment.CheckDonationViewModel viewModel = this.view.getViewModel();
        // The page counter advances after every successful load, so the next request asks for the
        // following page.
        viewModel.setCurrentPage(viewModel.getCurrentPage() + 1);
        this.view.getViewModel().setLoadingVisible(false);
        // EMPTY is set only when the adapter holds no items at all after this page.
        if (this.view.getAdapter().getItems().isEmpty()) {
            this.view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
    }

    @Override
    public Object b(Object o) {
        onLoaded((ArrayList) o);
        return t.a;
    }

    PageLoader(final CheckDonationFragment view) {
        super(1);
        this.view = view;
    }

    final CheckDonationFragment view;
}
