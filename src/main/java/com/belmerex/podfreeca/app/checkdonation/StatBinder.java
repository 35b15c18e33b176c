/*
 * Copies the cash totals into the view model: the station and episode amounts as received, plus
 * their sum as the combined total.
 */
package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.CashStat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StatBinder extends Lambda implements Function1 {
    public final void bind(CashStat it) {
        this.view.getViewModel().setCashStations(it.getStation());
        this.view.getViewModel().setCashEpisodes(it.getEpisode());
        // The combined value is computed from the two getters, so a station amount of 3 and an
        // episode amount of 5 give 8.
        this.view.getViewModel().setCashBoth(it.getStation() + it.getEpisode());
    }

    @Override
    public Object invoke(Object o) {
        bind((CashStat) o);
        return Unit.INSTANCE;
    }

    StatBinder(final CheckDonationFragment view) {
        super(1);
        this.view = view;
    }

    final CheckDonationFragment view;
}
