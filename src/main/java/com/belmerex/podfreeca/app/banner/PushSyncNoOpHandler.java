/*
 * Kotlin one-argument callback that accepts a User and does nothing; SettingPresenter passes the
 * shared INSTANCE as the second argument of RetrofitModuleKt.on for push updates.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PushSyncNoOpHandler extends Lambda implements Function1 {
    public static final PushSyncNoOpHandler INSTANCE = new PushSyncNoOpHandler();

    PushSyncNoOpHandler() {
        super(1);
    }

    public final void ignoreUser(User user) {
    }

    @Override
    public Object invoke(Object user) {
        // The cast still runs, so a non-User argument throws ClassCastException.
        ignoreUser((User) user);
        return Unit.INSTANCE;
    }
}
