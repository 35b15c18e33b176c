/*
 * A station response with identity fields (id, title, intro, two image strings), activity state
 * (active, active_enable and the Date it changed), Boolean owner and subscription flags, and seven
 * int counters. StationUser is a subtype, since Subscription_Station assigns one to a Station
 * variable. Subscription_Station.getStationCategoryUser reads these getters to build its copy.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;
import java.util.Date;

public class Station extends BaseRes implements Serializable {
    /**
     * Both active flags start true; when Gson fills this object through its no-arg constructor, a
     * missing key leaves the value true, so a missing flag means active rather than inactive.
     */
    private boolean active = true;
    private boolean active_enable = true;
    /**
     * Held as java.util.Date, so reading it depends on the date format of the Gson instance that
     * parses the response.
     */
    private Date active_updated_at;
    /**
     * The int counters default to 0, so a missing count cannot be told apart from a real zero.
     */
    private int comments_count;
    private int downloads_count;
    private int episodes_count;
    /**
     * Primitive long id that reads 0 when absent.
     */
    private long id;
    private String img;
    private String img_thumb;
    private String intro;
    private int likes_count;
    /**
     * Boolean rather than boolean, unlike active: null when absent, so callers must not unbox it
     * unchecked.
     */
    private Boolean owner;
    private int plays_count;
    private int sponsors_count;
    private Boolean subscription;
    private int subscriptions_count;
    private String title;

    public final boolean getActive() {
        return this.active;
    }

    public final boolean getActive_enable() {
        return this.active_enable;
    }

    public final Date getActive_updated_at() {
        return this.active_updated_at;
    }

    public final int getComments_count() {
        return this.comments_count;
    }

    public final int getDownloads_count() {
        return this.downloads_count;
    }

    public final int getEpisodes_count() {
        return this.episodes_count;
    }

    public final long getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getImg_thumb() {
        return this.img_thumb;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final int getLikes_count() {
        return this.likes_count;
    }

    public final Boolean getOwner() {
        return this.owner;
    }

    public final int getPlays_count() {
        return this.plays_count;
    }

    public final int getSponsors_count() {
        return this.sponsors_count;
    }

    public final Boolean getSubscription() {
        return this.subscription;
    }

    public final int getSubscriptions_count() {
        return this.subscriptions_count;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setActive_enable(boolean activeEnable) {
        this.active_enable = activeEnable;
    }

    public final void setActive_updated_at(Date date) {
        this.active_updated_at = date;
    }

    public final void setComments_count(int commentsCount) {
        this.comments_count = commentsCount;
    }

    public final void setDownloads_count(int downloadsCount) {
        this.downloads_count = downloadsCount;
    }

    public final void setEpisodes_count(int episodesCount) {
        this.episodes_count = episodesCount;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_thumb(String imgThumb) {
        this.img_thumb = imgThumb;
    }

    public final void setIntro(String intro) {
        this.intro = intro;
    }

    public final void setLikes_count(int likesCount) {
        this.likes_count = likesCount;
    }

    public final void setOwner(Boolean owner) {
        this.owner = owner;
    }

    public final void setPlays_count(int playsCount) {
        this.plays_count = playsCount;
    }

    public final void setSponsors_count(int sponsorsCount) {
        this.sponsors_count = sponsorsCount;
    }

    public final void setSubscription(Boolean subscription) {
        this.subscription = subscription;
    }

    public final void setSubscriptions_count(int subscriptionsCount) {
        this.subscriptions_count = subscriptionsCount;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
