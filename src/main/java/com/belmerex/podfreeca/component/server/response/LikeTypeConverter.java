/*
 * Converts a Like to and from JSON text, with a new Gson instance on each call.
 */
package com.belmerex.podfreeca.component.server.response;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class LikeTypeConverter {
    public final String fromLikeToString(Like like) {
        // A null Like gives an empty string instead of Gson's text for null, so the result is
        // never null.
        String json = like != null ? new Gson().toJson(like) : null;
        return json != null ? json : "";
    }

    public final Like fromStringToLike(String json) {
        // Throws at once on a null string, so Gson never parses null.
        Intrinsics.checkParameterIsNotNull(json, "json");
        return new Gson().fromJson(json, Like.class);
    }
}
