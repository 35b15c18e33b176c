/*
 * Requests one page of recommended episodes for RecommendedEpisodeFragment. loadStations resets
 * the error code to SUCCESS and calls getRecommendEpisodes with the view model's current page and
 * a page size of 12. The list is mapped through StationMapper and sent to StationSuccessCallback
 * or StationErrorCallback. The method returns the fragment it holds.
 */
package com.belmerex.podfreeca.app.recommended;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

public final class StationPresenter {
    private final RecommendedEpisodeFragment view;

    public StationPresenter(RecommendedEpisodeFragment view) {
        this.view = view;
    }

    public final RecommendedEpisodeFragment loadStations() {
        RecommendedEpisodeFragment view = this.view;
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        // the trailing "null, 8, null" arguments select Kotlin default parameter values
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getRecommendEpisodes(view.getViewModel().getPage(), 12),
                StationMapper.INSTANCE,
                new StationSuccessCallback(view),
                new StationErrorCallback(view), null, 8, null);
        return view;
    }
}
