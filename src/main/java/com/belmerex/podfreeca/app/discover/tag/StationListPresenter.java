/*
 * Starts loading one page of stations for the fragment's current tag and hands the response to
 * RetrofitModuleKt.onList with StationListMapper to build rows, StationListSuccess for results and
 * StationListError for failures.
 */
package com.belmerex.podfreeca.app.discover.tag;

import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Tag;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.jvm.internal.Intrinsics;

public final class StationListPresenter {
    private final TagFragment_sd view;

    public StationListPresenter(TagFragment_sd view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    public final void loadStations() {
        TagFragment_sd view = this.view;
        // Resets the error code to SUCCESS before each request, so an earlier ERROR or EMPTY
        // status is cleared while the new page loads.
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        PodfreecaApi api = ApiClient.INSTANCE.getApi();
        Tag tag = view.getViewModel().getTag();
        // With no tag set, the request uses tag id 0.
        int tagId = tag != null ? tag.getId() : 0;

        // The current loading state is sent as the page argument, with a page size of 12.
        RetrofitModuleKt.onList(api.getTagEpisodes(tagId, view.getViewModel().getLoadingState(), 12),
                StationListMapper.INSTANCE,
                new StationListSuccess(view),
                new StationListError(view),
                null, 8, null);
    }
}
