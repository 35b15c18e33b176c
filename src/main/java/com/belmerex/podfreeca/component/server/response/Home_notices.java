/*
 * Serializable notice with content, a title and a separate mobile_title, a created_at string and
 * an id. Unlike most of its neighbours, it does not extend BaseRes.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class Home_notices implements Serializable {
    private String content;
    private String created_at;
    /**
     * An Integer rather than the long ids used by other models, so comparing it with them needs
     * conversion. Unboxing a null id throws NullPointerException.
     */
    private Integer id;
    /**
     * A separate string from title; neither falls back to the other.
     */
    private String mobile_title;
    private String title;

    public final String getContent() {
        return this.content;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getMobile_title() {
        return this.mobile_title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setMobile_title(String mobile_title) {
        this.mobile_title = mobile_title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
