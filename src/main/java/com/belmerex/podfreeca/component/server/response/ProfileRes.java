/*
 * A user profile response: id, image, nickname, an owner flag and counters for likes, plays and
 * subscriptions, plus the BaseRes fields. Every member is boxed, so any of them may be null. The
 * Integer counters in particular must be null-checked before arithmetic or unboxing to int, or
 * they throw NullPointerException.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class ProfileRes extends BaseRes implements Serializable {
    private Long id;
    private String img;
    private Integer likes_count;
    private String nickname;
    /**
     * Boolean rather than boolean: null when the server leaves it out, which is distinct from
     * false.
     */
    private Boolean owner;
    private Integer plays_count;
    private Integer subscriptions_count;

    public final Long getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final Integer getLikes_count() {
        return this.likes_count;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final Boolean getOwner() {
        return this.owner;
    }

    /**
     * Returns null, not 0, when plays_count was absent.
     */
    public final Integer getPlays_count() {
        return this.plays_count;
    }

    public final Integer getSubscriptions_count() {
        return this.subscriptions_count;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setLikes_count(Integer likesCount) {
        this.likes_count = likesCount;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setOwner(Boolean owner) {
        this.owner = owner;
    }

    public final void setPlays_count(Integer playsCount) {
        this.plays_count = playsCount;
    }

    public final void setSubscriptions_count(Integer subscriptionsCount) {
        this.subscriptions_count = subscriptionsCount;
    }
}
