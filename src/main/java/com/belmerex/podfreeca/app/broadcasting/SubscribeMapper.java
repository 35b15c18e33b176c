/*
 * Identity mapper for the subscribe request: it returns the station record unchanged and is shared
 * as one static instance.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;

final class SubscribeMapper implements Function1<Station_Category_User, Station_Category_User> {
    public static final SubscribeMapper INSTANCE = new SubscribeMapper();

    SubscribeMapper() {
    }

    @Override
    public final Station_Category_User invoke(Station_Category_User res) {
        return res;
    }
}
