/*
 * Converts a list of Tag objects to JSON text and back, using a fresh Gson on each call.
 */
package com.belmerex.podfreeca.component.server.response;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TagListTypeConverter {
    public final String fromStationUserToString(List<Tag> list) {
        // For a null list, Gson returns the text null.
        return new Gson().toJson(list);
    }

    public final List<Tag> fromStringToStationUser(String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // Passes the TypeToken's type so the elements come back as Tag objects; a raw List would
        // leave Gson building maps.
        return (List) new Gson().fromJson(json, new TagListTypeConverter$fromStringToStationUser$1().getType());
    }
}
