/*
 * On a failed sponsor request, hides the footer of the donation adapter that loadSponsors showed.
 * The stored sponsors and the donation-empty flag keep their previous values, and the error is
 * ignored.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SponsorErrorHandler extends Lambda implements Function2 {
    final MenuBroadcastFragment fragment;

    @Override
    public Object invoke(Object ob, Object ob1) {
        onSponsorsFailed((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    public final void onSponsorsFailed(ErrorRes error, Throwable throwable) {
        fragment.getMyDonationAdapter().setFooterVisible(false);
    }

    SponsorErrorHandler(MenuBroadcastFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
