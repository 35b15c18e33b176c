/*
 * A smaller station record with two image strings, an owner User and that owner's id, all
 * nullable. It has no id, colour or subscription flag of its own and is not Serializable.
 */
package com.belmerex.podfreeca.component.server.response;

public final class LiveStation {
    private String img;
    private String img_thumb;
    private User user;
    /**
     * Boxed Long, so an absent id is null rather than 0, and it is not checked against user's id.
     */
    private Long user_id;

    public final String getImg() {
        return this.img;
    }

    public final String getImg_thumb() {
        return this.img_thumb;
    }

    public final User getUser() {
        return this.user;
    }

    public final Long getUser_id() {
        return this.user_id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_thumb(String imgThumb) {
        this.img_thumb = imgThumb;
    }

    public final void setUser(User user) {
        this.user = user;
    }

    public final void setUser_id(Long userId) {
        this.user_id = userId;
    }
}
