/*
 * Loads recently played episodes for RecentlyFragment one page at a time. load resets the status
 * to SUCCESS, requests the view model's current page number, and routes the response through
 * RecentMapper into RecentLoadCallback or RecentErrorCallback. The page number is advanced by the
 * load callback, so repeated load calls walk forward through the pages.
 */
package com.belmerex.podfreeca.app.recent;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.jvm.internal.Intrinsics;

public final class RecentPresenter {
    private final RecentlyFragment view;
    public RecentPresenter(RecentlyFragment recentlyFragment) {
        Intrinsics.checkParameterIsNotNull(recentlyFragment, "view");
        view = recentlyFragment;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Actions
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public final void load() {
        final RecentMapper mapper = RecentMapper.INSTANCE;
        final RecentLoadCallback loadCallback = new RecentLoadCallback(view);
        final RecentErrorCallback errorCallback = new RecentErrorCallback(view);

        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        // The load callback appends rather than replaces, so each call adds the next page below
        // the rows already shown. 12 is passed as a fixed second argument.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getListenPlays(view.getViewModel().getPageNumber(), 12),
                mapper,
                loadCallback,
                errorCallback,
                null,
                8,
                null
        );
    }
}
