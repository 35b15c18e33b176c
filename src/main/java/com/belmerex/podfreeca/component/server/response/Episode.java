/*
 * Serializable episode model holding audio, title, intro, string timestamps and several counters,
 * plus dbId and dbOrder. All state is reached through plain accessors. EpisodeStation reads these
 * accessors to build its download copy, so adding a field here also needs a matching copy line
 * there.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Episode extends BaseRes implements Serializable {

    private String active_at;
    /**
     * This field is public as well as exposed through getAudio and setAudio, so code can change it
     * without going through the setter.
     */
    public String audio;
    /**
     * The counters are primitive ints, so an unset count reads as 0 and cannot be told apart from
     * a real zero.
     */
    private int comments_count;
    private String created_at;
    private long dbId;
    private int dbOrder;
    /**
     * Boxed Boolean that starts at false. setDeleted(null) can still make it null, and unboxing
     * getDeleted() then throws NullPointerException.
     */
    private Boolean deleted = false;
    private int downloads_count;
    private long duration;
    private long id;
    private String intro;
    private int likes_count;
    private int order;
    /**
     * Starts at false but is boxed, so it carries the same null risk as deleted.
     */
    private Boolean owner = false;
    private int plays_count;
    /**
     * Boxed Long with no default, so size is null until set.
     */
    private Long size;
    private int sponsors_count;
    /**
     * Public like audio, so writes can bypass setTitle.
     */
    public String title;

    public final String getActive_at() {
        return this.active_at;
    }

    public final String getAudio() {
        return this.audio;
    }

    public final int getComments_count() {
        return this.comments_count;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final long getDbId() {
        return this.dbId;
    }

    public final int getDbOrder() {
        return this.dbOrder;
    }

    public final Boolean getDeleted() {
        return this.deleted;
    }

    public final int getDownloads_count() {
        return this.downloads_count;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final int getLikes_count() {
        return this.likes_count;
    }

    public final int getOrder() {
        return this.order;
    }

    public final Boolean getOwner() {
        return this.owner;
    }

    public final int getPlays_count() {
        return this.plays_count;
    }

    public final Long getSize() {
        return this.size;
    }

    public final int getSponsors_count() {
        return this.sponsors_count;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setActive_at(String active_at) {
        this.active_at = active_at;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public final void setDbOrder(int dbOrder) {
        this.dbOrder = dbOrder;
    }

    public final void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public final void setDownloads_count(int downloads_count) {
        this.downloads_count = downloads_count;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final void setOwner(Boolean owner) {
        this.owner = owner;
    }

    public final void setPlays_count(int plays_count) {
        this.plays_count = plays_count;
    }

    public final void setSize(Long size) {
        this.size = size;
    }

    public final void setSponsors_count(int sponsors_count) {
        this.sponsors_count = sponsors_count;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
