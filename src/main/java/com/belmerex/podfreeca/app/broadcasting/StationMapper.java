/*
 * Identity mapper for the station request: it returns the station record unchanged and is shared
 * as one static instance.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;

final class StationMapper implements Function1<Station_Category_User, Station_Category_User> {
    public static final StationMapper INSTANCE = new StationMapper();

    StationMapper() {
    }

    @Override
    public final Station_Category_User invoke(Station_Category_User res) {
        return res;
    }
}
