/*
 * Kotlin one-argument callback that ignores its Unit argument and writes the stored enabled value
 * into the view model's push flag; SettingPresenter builds one for each push-setting request.
 */
package com.belmerex.podfreeca.app.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PushStateApplier extends Lambda implements Function1 {
    final MenuMoreFragment view;
    final boolean enabled;

    PushStateApplier(MenuMoreFragment view, boolean enabled) {
        // super(1) gives the Kotlin Lambda base its arity of one.
        super(1);
        this.view = view;
        this.enabled = enabled;
    }

    public final void applyPushState(Unit it) {
        this.view.getViewModel().setPush(enabled);
    }

    @Override
    public Object invoke(Object result) {
        applyPushState((Unit) result);
        return Unit.INSTANCE;
    }
}
