/*
 * Banner model with an id, three image strings and a target url. It is not Serializable itself,
 * which affects any Serializable subclass.
 */
package com.belmerex.podfreeca.component.server.response;

public class Banner {

    /**
     * The id is a boxed Long, so it stays null until set.
     */
    private Long id;
    private String img;
    private String img_thumb;
    private String url;
    private String wide_img;

    public final Long getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getImg_thumb() {
        return this.img_thumb;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getWide_img() {
        return this.wide_img;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setWide_img(String wide_img) {
        this.wide_img = wide_img;
    }
}
