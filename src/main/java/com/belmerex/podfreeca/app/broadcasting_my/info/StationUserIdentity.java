/*
 * Identity mapping that returns the Station_Category_User it receives, or null if given null.
 * loadStation passes INSTANCE as the transform step, so the response reaches StationUserSetter
 * unchanged.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationUserIdentity extends Lambda implements Function1 {
    public static final StationUserIdentity INSTANCE = new StationUserIdentity();

    public final Station_Category_User passThrough(Station_Category_User res) {
        return res;
    }

    @Override
    public Object invoke(Object o) {
        Station_Category_User res = (Station_Category_User)o;
        return this.passThrough(res);
    }

    StationUserIdentity() {
        // Arity 1 matches Function1.
        super(1);
    }
}
