package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.model.ResponseStatus;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

import java.util.ArrayList;

final class PaperSuccessHandler extends j_2 implements f.z.c.b_2 {
    final SearchDetailFragment view;

    /**
     * Page rises even for an empty batch. EMPTY is set only when the adapter holds no items, so an
     * empty later page keeps earlier results.
     */
    public final void onPapersLoaded(ArrayList<SearchAdapter.SearchItem> datas) {
        i_2.b(datas, "datas");
        this.view.getAdapter().addItems(datas);
        this.view.getViewModel().setLoadingVisible(false);
        SearchDetailFragment.SearchDetailViewModel viewModel = this.view.getViewModel();
        viewModel.setPage(viewModel.getPage() + 1);
        if(this.view.getAdapter().getItems().isEmpty()) {
            this.view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }

    }

    @Override
    public Object b(Object result) {
        this.onPapersLoaded((ArrayList)result);
        return t.a;
    }

    PaperSuccessHandler(SearchDetailFragment view) {
        super(1);
        this.view = view;
    }
}
