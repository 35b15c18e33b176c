/*
 * A stateless Kotlin function object whose single shared INSTANCE returns its list argument
 * unchanged; TimerService passes it to RetrofitModuleKt.onList with the advertisement request.
 */
package com.belmerex.podfreeca.component.timer;

import com.belmerex.podfreeca.component.server.response.Advertisement;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class AdvertisementIdentity extends Lambda implements Function1 {
    public static final AdvertisementIdentity INSTANCE;

    public final ArrayList<Advertisement> identity(ArrayList<Advertisement> it) {
        return it;
    }

    /**
     * Casts the argument to ArrayList, so any other type throws ClassCastException, and returns
     * that same list.
     */
    @Override
    public Object invoke(Object value) {
        ArrayList list = (ArrayList) value;
        this.identity(list);
        return list;
    }

    AdvertisementIdentity() {
        super(1);
    }

    static {
        AdvertisementIdentity identity = new AdvertisementIdentity();
        INSTANCE = identity;
    }
}
