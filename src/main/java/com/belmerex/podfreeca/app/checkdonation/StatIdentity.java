package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.CashStat;

import f.z.d.j_2;

/**
 * Passes the cash stat through unchanged, so the callback receives the response object itself.
 */
final class StatIdentity extends j_2 implements f.z.c.b_2 {
    public final CashStat identity(CashStat it) {
        return it;
    }

    @Override
    public Object b(Object o) {
        CashStat stat = (CashStat) o;
        this.identity(stat);
        return stat;
    }

    StatIdentity() {
        super(1);
    }

    public static final StatIdentity INSTANCE = new StatIdentity();
}
