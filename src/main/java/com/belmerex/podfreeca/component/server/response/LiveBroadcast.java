/*
 * Response body for live listings, holding a list of Broad entries and a list of Live stations
 * besides the BaseRes fields. Neither list is initialized, so a missing key leaves it null.
 */
package com.belmerex.podfreeca.component.server.response;

import java.util.ArrayList;

public class LiveBroadcast extends BaseRes {
    private ArrayList<Broad> live_broadcasts;
    private ArrayList<Live> live_stations;

    /**
     * Returns the stored list itself, so changes a caller makes are seen through this object.
     */
    public final ArrayList<Broad> getLive_broadcasts() {
        return this.live_broadcasts;
    }

    public final ArrayList<Live> getLive_stations() {
        return this.live_stations;
    }

    public final void setLive_broadcasts(ArrayList<Broad> liveBroadcasts) {
        this.live_broadcasts = liveBroadcasts;
    }

    public final void setLive_stations(ArrayList<Live> liveStations) {
        this.live_stations = liveStations;
    }
}
