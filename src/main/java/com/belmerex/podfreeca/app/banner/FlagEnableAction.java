/*
 * Zero-argument Kotlin callback that calls AuthPreferences.logout(true); FlagChangeHandler hands
 * the shared INSTANCE to ApiClient.logout, like LogoutAction in SettingPresenter but without the
 * delayed screen refresh.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.model.auth.AuthPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FlagEnableAction extends Lambda implements Function0 {
    public static final FlagEnableAction INSTANCE = new FlagEnableAction();

    FlagEnableAction() {
        super(0);
    }

    public final void execute() {
        AuthPreferences.INSTANCE.logout(true);
    }

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }
}
