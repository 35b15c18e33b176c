/*
 * Identity function over Station_Category_User: the argument is cast and returned unchanged, with
 * null passing straight through.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationUserPassThrough2 extends Lambda implements Function1 {
    public static final StationUserPassThrough2 INSTANCE = new StationUserPassThrough2();

    public final Station_Category_User passThrough(Station_Category_User it) {
        return it;
    }

    @Override
    public Object invoke(Object o) {
        Station_Category_User it = (Station_Category_User)o;
        return this.passThrough(it);
    }

    StationUserPassThrough2() {
        // Arity 1 matches Function1; the stateless INSTANCE can be reused wherever a pass-through
        // mapper is expected.
        super(1);
    }
}
