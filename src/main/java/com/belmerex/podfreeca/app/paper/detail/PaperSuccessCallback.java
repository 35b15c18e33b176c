/*
 * Applies a loaded page of papers. It appends the rows, hides loading and advances the page (for
 * example from 1 to 2), so the next loadPapers fetches the following page. EMPTY is set only when
 * the adapter holds no items at all, so an empty later page leaves earlier items and the code as
 * they were.
 */
package com.belmerex.podfreeca.app.paper.detail;

import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

final class PaperSuccessCallback implements Function1<ArrayList<PaperAdapter.Data>, Unit> {
    final PaperFragment view;

    PaperSuccessCallback(PaperFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(ArrayList<PaperAdapter.Data> datas) {
        view.getAdapter().addItems(datas);
        view.getViewModel().setLoadingVisible(false);
        PaperFragment.ViewState viewModel = view.getViewModel();
        viewModel.setPage(viewModel.getPage() + 1);
        if (view.getAdapter().getItems().isEmpty()) {
            view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }
        return Unit.INSTANCE;
    }
}
