/*
 * Requests one page of papers for PaperFragment. loadPapers resets the error code to SUCCESS,
 * calls getPapers with the view state's current page and a page size of 12, maps the list with
 * PaperMapper, and sends the outcome to PaperSuccessCallback or PaperErrorCallback. It returns the
 * same fragment.
 */
package com.belmerex.podfreeca.app.paper.detail;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

public final class PaperPresenter {
    private final PaperFragment view;

    public PaperPresenter(PaperFragment view) {
        this.view = view;
    }

    public final PaperFragment loadPapers() {
        PaperFragment view = this.view;
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        // the trailing "null, 8, null" arguments select Kotlin default parameter values
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getPapers(view.getViewModel().getPage(), 12),
                PaperMapper.INSTANCE,
                new PaperSuccessCallback(view),
                new PaperErrorCallback(view), null, 8, null);
        return view;
    }
}
