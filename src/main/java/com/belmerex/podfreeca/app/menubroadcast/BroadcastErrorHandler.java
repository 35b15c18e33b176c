/*
 * On a failed own-station request, turns off the footer of the station adapter that loadBroadcasts
 * switched on. The error body and throwable are ignored, and the stored stations stay as they
 * were.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BroadcastErrorHandler extends Lambda implements Function2 {
    final MenuBroadcastFragment fragment;

    @Override
    public Object invoke(Object ob, Object ob1) {
        onBroadcastsFailed((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    public final void onBroadcastsFailed(ErrorRes error, Throwable throwable) {
        fragment.getMyBroadAdapter().setFooterEnabled(false);
    }

    BroadcastErrorHandler(MenuBroadcastFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
