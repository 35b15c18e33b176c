/*
 * Payload attached to one notification and reached through NotificationsRes.getNotiable. It
 * carries text fields (audio, content, reply), a cash amount, a sponsor flag and links to an
 * episode, a station and a user. Every field is boxed or a reference, so any key absent from the
 * response reads as null. As it is Serializable, the referenced EpisodeStation, StationUser and
 * User must be serializable too when the whole object is written.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class Notiable implements Serializable {
    private String audio;
    /**
     * Boxed Long: null when absent, so unboxing it to long without a check throws.
     */
    private Long cash;
    private String content;
    private EpisodeStation episode;
    private Long id;
    private String reply;
    /**
     * Has three states: true, false, or null when absent.
     */
    private Boolean sponsor;
    private StationUser station;
    private User user;

    public final String getAudio() {
        return this.audio;
    }

    public final Long getCash() {
        return this.cash;
    }

    public final String getContent() {
        return this.content;
    }

    public final EpisodeStation getEpisode() {
        return this.episode;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getReply() {
        return this.reply;
    }

    public final Boolean getSponsor() {
        return this.sponsor;
    }

    public final StationUser getStation() {
        return this.station;
    }

    public final User getUser() {
        return this.user;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setCash(Long cash) {
        this.cash = cash;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEpisode(EpisodeStation episodeStation) {
        this.episode = episodeStation;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }

    public final void setSponsor(Boolean sponsor) {
        this.sponsor = sponsor;
    }

    public final void setStation(StationUser stationUser) {
        this.station = stationUser;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
