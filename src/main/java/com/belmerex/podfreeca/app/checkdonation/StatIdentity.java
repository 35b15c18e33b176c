/*
 * Passes the CashStat response through unchanged as the mapping step of loadSponsors, so
 * StatBinder receives the very same object.
 */
package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.component.server.response.CashStat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StatIdentity extends Lambda implements Function1 {
    public final CashStat identity(CashStat it) {
        return it;
    }

    @Override
    public Object invoke(Object o) {
        CashStat stat = (CashStat) o;
        this.identity(stat);
        return stat;
    }

    StatIdentity() {
        super(1);
    }

    public static final StatIdentity INSTANCE = new StatIdentity();
}
