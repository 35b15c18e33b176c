/*
 * Kotlin two-argument callback that sets the view model's push flag to the opposite of the stored
 * enabled value, so a request to disable leaves push on; SettingPresenter pairs it with
 * PushStateApplier.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PushStateReverter extends Lambda implements Function2 {
    final MenuMoreFragment view;
    final boolean enabled;

    PushStateReverter(MenuMoreFragment view, boolean enabled) {
        super(2);
        this.view = view;
        this.enabled = enabled;
    }

    /**
     * The ErrorRes and Throwable are ignored; only the captured enabled value decides what is
     * written.
     */
    public final void revertPushState(final ErrorRes res, final Throwable error) {
        this.view.getViewModel().setPush(!this.enabled);
    }

    @Override
    public Object invoke(Object res, Object error) {
        revertPushState((ErrorRes) res, (Throwable) error);
        return Unit.INSTANCE;
    }
}
