package com.belmerex.podfreeca.component.server.response;

import f.z.d.i_2;

public class TitleCotentRes extends BaseRes {
    /**
     * Public and uninitialised, as is title, so both start null and their getters throw until they
     * are set.
     */
    public String content;
    /**
     * Starts as an empty string, so getCreated_at returns a value before any set.
     */
    private String created_at = "";
    private long id;
    public String title;

    public final String getContent() {
        String content = this.content;
        if (content != null) {
            return content;
        }
        i_2.c("content");
        throw null;
    }

    public final String getCreated_at() {
        return this.created_at;
    }

    public final long getId() {
        return this.id;
    }

    public final String getTitle() {
        String title = this.title;
        if (title != null) {
            return title;
        }
        i_2.c("title");
        throw null;
    }

    public final void setContent(String content) {
        i_2.b(content, "<set-?>");
        this.content = content;
    }

    public final void setCreated_at(String createdAt) {
        i_2.b(createdAt, "<set-?>");
        this.created_at = createdAt;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        i_2.b(title, "<set-?>");
        this.title = title;
    }
}
