package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.CashStat;

import f.t;
import f.z.d.j_2;

final class StatBinder extends j_2 implements f.z.c.b_2 {
    public final void bind(CashStat it) {
        this.view.getViewModel().setCashStations(it.getStation());
        this.view.getViewModel().setCashEpisodes(it.getEpisode());
        // The combined total is the sum of both counts, e.g. station 300 and episode 200 give 500.
        this.view.getViewModel().setCashBoth(it.getStation() + it.getEpisode());
    }

    @Override
    public Object b(Object o) {
        bind((CashStat) o);
        return t.a;
    }

    StatBinder(final CheckDonationFragment view) {
        super(1);
        this.view = view;
    }

    final CheckDonationFragment view;
}
