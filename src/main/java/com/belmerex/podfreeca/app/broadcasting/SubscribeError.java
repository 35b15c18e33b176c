/*
 * Rolls back a failed subscribe. The header returns to unsubscribed with the count stored in page,
 * which toggleSubscription sets to the count before its +1, and selection mode is turned off.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SubscribeError implements Function2<ErrorRes, Throwable, Unit> {
    private final BroadcastingFragment view;
    private final int page;

    SubscribeError(BroadcastingFragment view, int page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getHeaderView().getViewModel().setSubscription(false);
        view.getHeaderView().getViewModel().setSubscriptionCount(page);
        view.getViewModel().setSelectionMode(false);
        return Unit.INSTANCE;
    }
}
