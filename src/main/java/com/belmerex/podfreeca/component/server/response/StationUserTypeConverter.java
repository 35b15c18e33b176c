package com.belmerex.podfreeca.component.server.response;

import com.google.gson.Gson;

public final class StationUserTypeConverter {
    /**
     * Unlike LikeTypeConverter, a null argument is not turned into an empty string: a null station
     * is stored as NULL and read back as null.
     */
    public final String fromStationUserToString(StationUser like) {
        return like == null ? null : new Gson().toJson(like);
    }

    public final StationUser fromStringToStationUser(String json) {
        return json == null ? null : new Gson().fromJson(json, StationUser.class);
    }
}
