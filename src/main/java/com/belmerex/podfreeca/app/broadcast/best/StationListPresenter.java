/*
 * Starts one load of best stations for the fragment's current page, wiring the active-only mapper
 * and the load and error handlers, each bound to the same fragment.
 */
package com.belmerex.podfreeca.app.broadcast.best;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.model.ResponseStatus;

import app.config.api.ApiClient;

public final class StationListPresenter {
    private final BestBroadcastFragment view;

    public StationListPresenter(BestBroadcastFragment view) {
        this.view = view;
    }

    public final BestBroadcastFragment loadStations() {
        BestBroadcastFragment fragment = view;
        // Resets the status to SUCCESS before the request, so a previous ERROR or EMPTY does not
        // stay shown while the next page loads.
        fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getBestStations(fragment.getViewModel().getPage(), 12),
                ActiveStationMapper.INSTANCE,
                new StationLoadHandler(view),
                new StationErrorHandler(view),
                null, 8, null
        );

        return fragment;
    }
}
