package com.belmerex.podfreeca.component.server.response;

import com.google.gson.e_2;

import f.z.d.i_2;

public final class LikeTypeConverter {
    /**
     * Never returns null: a null Like, or a null result from serializing, becomes an empty string.
     */
    public final String fromLikeToString(Like like) {
        String json = like != null ? new e_2().a(like) : null;
        return json != null ? json : "";
    }

    public final Like fromStringToLike(String json) {
        i_2.b(json, "json");
        return new e_2().a(json, Like.class);
    }
}
