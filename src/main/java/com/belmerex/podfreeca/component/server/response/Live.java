/*
 * Describes one live station entry: id, owner user and user id, a colour string, a list subtitle,
 * a subscription flag and three image strings. Every field is a boxed or reference type, so any
 * key the server leaves out reads as null and callers must check before use. Unlike several
 * sibling responses it is not Serializable.
 */
package com.belmerex.podfreeca.component.server.response;

public final class Live {
    private String color;
    private Long id;
    private String img;
    private String img_thumb;
    /**
     * Read through is_subscription() and written through set_subscription, so a search for
     * getIs_subscription finds nothing.
     */
    private Boolean is_subscription;
    private String list_subtitle;
    /**
     * user and user_id are stored separately, and nothing here keeps user_id equal to user's id.
     */
    private User user;
    private Long user_id;
    private String wide_img;

    public final String getColor() {
        return this.color;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getImg_thumb() {
        return this.img_thumb;
    }

    public final String getList_subtitle() {
        return this.list_subtitle;
    }

    public final User getUser() {
        return this.user;
    }

    public final Long getUser_id() {
        return this.user_id;
    }

    public final String getWide_img() {
        return this.wide_img;
    }

    /**
     * Returns the boxed value, so null means the flag was absent; unboxing it straight into a
     * boolean throws NullPointerException.
     */
    public final Boolean is_subscription() {
        return this.is_subscription;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_thumb(String imgThumb) {
        this.img_thumb = imgThumb;
    }

    public final void setList_subtitle(String listSubtitle) {
        this.list_subtitle = listSubtitle;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setUser_id(Long userId) {
        this.user_id = userId;
    }

    public final void setWide_img(String wideImg) {
        this.wide_img = wideImg;
    }

    public final void set_subscription(Boolean isSubscription) {
        this.is_subscription = isSubscription;
    }
}
