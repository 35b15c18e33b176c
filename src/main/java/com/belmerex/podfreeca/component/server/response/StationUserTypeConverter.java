package com.belmerex.podfreeca.component.server.response;

import com.google.gson.e_2;

import f.z.d.i_2;

public final class StationUserTypeConverter {
    /**
     * Unlike LikeTypeConverter, a null argument is not turned into an empty string.
     */
    public final String fromStationUserToString(StationUser like) {
        i_2.b(like, "like");
        return new e_2().a(like);
    }

    public final StationUser fromStringToStationUser(String json) {
        i_2.b(json, "json");
        return new e_2().a(json, StationUser.class);
    }
}
