/*
 * Serializable history record combining content, reply, audio, an optional cash amount, a sponsor
 * flag and the related EpisodeStation. Two fields carry Gson SerializedName annotations, so
 * snake_case JSON keys land in camelCase fields. The remaining fields are matched by their own
 * names.
 */
package com.belmerex.podfreeca.component.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History extends BaseRes implements Serializable {

    private String audio;
    /**
     * Boxed, so a missing cash value stays null; unboxing it to int would then throw
     * NullPointerException.
     */
    private Integer cash;
    private String content;
    private EpisodeStation episode;
    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long id;
    private String reply;
    /**
     * Gson reads reply_time_ago into replyTimeAgo, so the Java field can be renamed freely.
     * Changing the annotation value makes Gson read a different key, and the field stays null for
     * the old one.
     */
    @SerializedName("reply_time_ago")
    private String replyTimeAgo;
    private Boolean sponsor;
    @SerializedName("time_ago")
    private String timeAgo;

    public final String getAudio() {
        return this.audio;
    }

    public final Integer getCash() {
        return this.cash;
    }

    public final String getContent() {
        return this.content;
    }

    public final EpisodeStation getEpisode() {
        return this.episode;
    }

    public final long getId() {
        return this.id;
    }

    public final String getReply() {
        return this.reply;
    }

    public final String getReplyTimeAgo() {
        return this.replyTimeAgo;
    }

    public final Boolean getSponsor() {
        return this.sponsor;
    }

    public final String getTimeAgo() {
        return this.timeAgo;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setCash(Integer cash) {
        this.cash = cash;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEpisode(EpisodeStation episode) {
        this.episode = episode;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }

    public final void setReplyTimeAgo(String replyTimeAgo) {
        this.replyTimeAgo = replyTimeAgo;
    }

    public final void setSponsor(Boolean sponsor) {
        this.sponsor = sponsor;
    }

    public final void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }
}
