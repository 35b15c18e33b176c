/*
 * Loads the live-broadcast screen. loadLive resets the fragment's error code to SUCCESS and starts
 * the getLiveBroadcast call through RetrofitModuleKt.on. It passes a mapper that splits the
 * response into two adapter lists, LiveDoneCallback for success and LiveErrorCallback for failure.
 * The method returns the fragment it was given, and the result reaches that fragment only through
 * the callbacks.
 */
package com.belmerex.podfreeca.app.livebroadcast;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Broad;
import com.belmerex.podfreeca.component.server.response.Live;
import com.belmerex.podfreeca.component.server.response.LiveBroadcast;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Pair;

import java.util.ArrayList;

public final class LivePresenter {
    private final LiveBroadcastFragment view;

    public LivePresenter(LiveBroadcastFragment view) {
        this.view = view;
    }

    public final LiveBroadcastFragment getView() {
        return view;
    }

    public final LiveBroadcastFragment loadLive() {
        LiveBroadcastFragment fragment = view;
        fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        // the trailing "null, 8, null" and "1, null" arguments select Kotlin default parameter values
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getLiveBroadcast(), (LiveBroadcast res) -> {
            // Broadcasts go into the first list with a null first Data argument, and stations go
            // into the second with a null second argument, so each Data carries only one of the
            // two.
            ArrayList<LiveDetailAdapter.Data> broadcastItems = new ArrayList<>();
            ArrayList<LiveDetailAdapter.Data> stationItems = new ArrayList<>();
            Iterable<Broad> liveBroadcasts = res.getLive_broadcasts();
            // A null list in the response leaves its output list empty instead of failing. For
            // example, a response with stations only yields an empty first list.
            if (liveBroadcasts != null) {
                for (Broad broad : liveBroadcasts) {
                    broadcastItems.add(new LiveDetailAdapter.Data(null, broad));
                }
            }
            Iterable<Live> liveStations = res.getLive_stations();
            if (liveStations != null) {
                for (Live live : liveStations) {
                    stationItems.add(new LiveDetailAdapter.Data(live, null));
                }
            }
            return new Pair<>(broadcastItems, stationItems);
        }, new LiveDoneCallback(fragment, this), new LiveErrorCallback(fragment), null, 8, null);
        return fragment;
    }
}
