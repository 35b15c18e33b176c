/*
 * Dialog callback that ignores the Boolean it gets and calls ApiClient.logout with
 * FlagEnableAction; SettingPresenter shows it on the dialog raised when cash loading reports code
 * 90000.
 */
package com.belmerex.podfreeca.app.banner;

import app.config.api.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FlagChangeHandler extends Lambda implements Function1 {
    public static final FlagChangeHandler INSTANCE = new FlagChangeHandler();

    FlagChangeHandler() {
        super(1);
    }

    public final void onFlagChanged(boolean it) {
        ApiClient.INSTANCE.logout(FlagEnableAction.INSTANCE);
    }

    @Override
    public Object invoke(Object flag) {
        // Unboxing a null argument here throws NullPointerException before the logout call is
        // reached.
        onFlagChanged((Boolean) flag);
        return Unit.INSTANCE;
    }
}
