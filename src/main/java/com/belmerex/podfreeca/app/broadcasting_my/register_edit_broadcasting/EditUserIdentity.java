/*
 * Identity mapper passed to RetrofitModuleKt.on for the station update without an image, returning
 * the Station_Category_User it receives unchanged; one shared instance is reused.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;

final class EditUserIdentity implements Function1<Station_Category_User, Station_Category_User> {
    public static final EditUserIdentity INSTANCE = new EditUserIdentity();

    EditUserIdentity() {
    }

    @Override
    public Station_Category_User invoke(Station_Category_User it) {
        return it;
    }
}
