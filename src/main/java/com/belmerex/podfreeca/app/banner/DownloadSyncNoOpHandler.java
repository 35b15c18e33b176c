/*
 * Kotlin one-argument callback that accepts a User and does nothing; SettingPresenter passes the
 * shared INSTANCE as the second argument of RetrofitModuleKt.on for the download-setting request.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DownloadSyncNoOpHandler extends Lambda implements Function1 {
    public static final DownloadSyncNoOpHandler INSTANCE = new DownloadSyncNoOpHandler();

    DownloadSyncNoOpHandler() {
        super(1);
    }

    public final void ignoreDownloadUser(User user) {
    }

    @Override
    public Object invoke(Object user) {
        // The cast still runs, so a non-User argument throws ClassCastException.
        ignoreDownloadUser((User) user);
        return Unit.INSTANCE;
    }
}
