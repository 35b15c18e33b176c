package com.belmerex.podfreeca.component.server.response;

import com.google.gson.e_2;

import f.z.d.i_2;

import java.util.List;

public final class TagListTypeConverter {
    public final String fromStationUserToString(List<Tag> list) {
        return new e_2().a(list);
    }

    public final List<Tag> fromStringToStationUser(String json) {
        i_2.b(json, "json");
        // The unchecked cast relies on the element type carried by the subclass created here, not
        // on the cast itself.
        return (List) new e_2().a(json, new TagListTypeConverter$fromStringToStationUser$1().getType());
    }
}
