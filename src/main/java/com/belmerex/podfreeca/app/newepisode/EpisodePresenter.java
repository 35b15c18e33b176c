/*
 * Requests the next page of new episodes for NewEpisodeFragment. loadEpisodes resets the error
 * code to SUCCESS and calls getNewEpisodes with the view model's current page, a page size of 12
 * and a trailing 0. The results go through EpisodeMapper to EpisodeSuccessCallback, or to
 * EpisodeErrorCallback on failure.
 */
package com.belmerex.podfreeca.app.newepisode;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

public final class EpisodePresenter {
    private final NewEpisodeFragment view;

    public EpisodePresenter(NewEpisodeFragment view) {
        this.view = view;
    }

    public final void loadEpisodes() {
        NewEpisodeFragment view = this.view;
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        // the trailing "null, 8, null" arguments select Kotlin default parameter values
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getNewEpisodes(view.getViewModel().getPage(), 12, 0),
                EpisodeMapper.INSTANCE,
                new EpisodeSuccessCallback(view),
                new EpisodeErrorCallback(view), null, 8, null);
    }
}
