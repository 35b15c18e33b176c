/*
 * Identity function over Station_Category_User: invoke casts its argument and returns that same
 * object, so a null input comes back as null.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationUserPassThrough extends Lambda implements Function1 {
    public static final StationUserPassThrough INSTANCE = new StationUserPassThrough();

    public final Station_Category_User passThrough(Station_Category_User it) {
        return it;
    }

    @Override
    public Object invoke(Object o) {
        Station_Category_User it = (Station_Category_User)o;
        return this.passThrough(it);
    }

    StationUserPassThrough() {
        // Arity 1 matches Function1; the stateless INSTANCE can be shared across calls.
        super(1);
    }
}
