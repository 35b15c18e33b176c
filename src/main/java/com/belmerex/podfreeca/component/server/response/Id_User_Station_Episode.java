/*
 * Response linking one EpisodeStation with a StationUser and a User under a primitive long id that
 * reads 0 when unset.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Id_User_Station_Episode extends BaseRes implements Serializable {
    private EpisodeStation episode;
    private long id;
    private StationUser station;
    private User user;

    public final EpisodeStation getEpisode() {
        return this.episode;
    }

    public final long getId() {
        return this.id;
    }

    public final StationUser getStation() {
        return this.station;
    }

    public final User getUser() {
        return this.user;
    }

    /**
     * The setters store references as given, so the episode object stays shared with whoever
     * passed it in.
     */
    public final void setEpisode(EpisodeStation episodeStation) {
        this.episode = episodeStation;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setStation(StationUser stationUser) {
        this.station = stationUser;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
