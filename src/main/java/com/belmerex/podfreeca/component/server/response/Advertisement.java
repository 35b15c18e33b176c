/*
 * Advertisement response with audio, image and link strings, a title and an id, on top of the
 * BaseRes fields.
 */
package com.belmerex.podfreeca.component.server.response;

public class Advertisement extends BaseRes {

    private String audio;
    /**
     * The id is a boxed Long, so an unset id reads as null rather than 0, and unboxing it then
     * throws.
     */
    private Long id;
    private String img;
    private String link;
    private String title;

    public final String getAudio() {
        return audio;
    }

    public final Long getId() {
        return id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAudio(String audio) {
        this.audio = audio;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
