/*
 * A titled text response: id, title, content and a created_at string, plus the BaseRes fields.
 * title and content are required: their getters throw while they are unset and their setters
 * reject null. created_at starts as an empty string instead.
 */
package com.belmerex.podfreeca.component.server.response;

import kotlin.jvm.internal.Intrinsics;

public class TitleCotentRes extends BaseRes {
    /**
     * Public, so direct writes skip setContent's null check.
     */
    public String content;
    /**
     * Starts as empty text, so before a value arrives getCreated_at returns an empty string, not
     * null.
     */
    private String created_at = "";
    private long id;
    public String title;

    /**
     * Throws UninitializedPropertyAccessException naming content when the field is null, rather
     * than returning null.
     */
    public final String getContent() {
        String content = this.content;
        if (content != null) {
            return content;
        }
        Intrinsics.throwUninitializedPropertyAccessException("content");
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
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
    }

    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final void setCreated_at(String createdAt) {
        Intrinsics.checkParameterIsNotNull(createdAt, "<set-?>");
        this.created_at = createdAt;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}
