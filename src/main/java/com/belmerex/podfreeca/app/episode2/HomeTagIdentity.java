/*
 * Identity mapper for the home tags request. invoke casts its argument to ArrayList and returns
 * that same list, so HomePresenter.loadHotTags gets the server list uncopied and unfiltered.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.HomeTag;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class HomeTagIdentity extends Lambda implements Function1 {
    public static final HomeTagIdentity INSTANCE = new HomeTagIdentity();

    @Override
    public Object invoke(Object o) {
        ArrayList list = (ArrayList) o;
        // The result of passThrough is discarded; the list passed in is the one returned.
        passThrough(list);
        return list;
    }

    public final ArrayList<HomeTag> passThrough(ArrayList<HomeTag> it) {
        return it;
    }

    HomeTagIdentity() {
        super(1);
    }
}
