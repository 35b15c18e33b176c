/*
 * Serializable category made of an id, an image string and a title.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Category implements Serializable {


    /**
     * The id is a primitive long, so an unset id reads as 0 and cannot be told apart from a real
     * 0.
     */
    private long id;
    private String img;
    private String title;

    public final long getId() {
        return id;
    }

    public final String getImg() {
        return img;
    }

    public final String getTitle() {
        return title;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
