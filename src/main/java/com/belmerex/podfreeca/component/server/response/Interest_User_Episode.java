/*
 * Holds one interest record linking a user, an episode and a History value named interestable, on
 * top of whatever Interest carries. It is Serializable, so writing it also needs each referenced
 * object to be serializable at runtime.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Interest_User_Episode extends Interest implements Serializable {
    private EpisodeStation episode;
    /**
     * Typed as History rather than EpisodeStation, so the interest target is read apart from
     * episode.
     */
    private History interestable;
    private User user;

    public final EpisodeStation getEpisode() {
        return this.episode;
    }

    public final History getInterestable() {
        return this.interestable;
    }

    public final User getUser() {
        return this.user;
    }

    public final void setEpisode(EpisodeStation episodeStation) {
        this.episode = episodeStation;
    }

    public final void setInterestable(History history) {
        this.interestable = history;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
