/*
 * Identity mapper passed to RetrofitModuleKt.on for station creation in uploadImage, returning the
 * Station_Category_User it receives unchanged through one shared instance.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;

final class UploadUserIdentity implements Function1<Station_Category_User, Station_Category_User> {
    public static final UploadUserIdentity INSTANCE = new UploadUserIdentity();

    UploadUserIdentity() {
    }

    @Override
    public Station_Category_User invoke(Station_Category_User it) {
        return it;
    }
}
