/*
 * Response with two int counters, episode and station. Because they are primitives, they default
 * to 0 rather than null.
 */
package com.belmerex.podfreeca.component.server.response;

public class CashStat extends BaseRes {

    private int episode;
    private int station;

    public final int getEpisode() {
        return this.episode;
    }

    public final int getStation() {
        return this.station;
    }

    public final void setEpisode(int episode) {
        this.episode = episode;
    }

    public final void setStation(int station) {
        this.station = station;
    }
}
