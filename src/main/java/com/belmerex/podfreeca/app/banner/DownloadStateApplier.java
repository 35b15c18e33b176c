/*
 * Kotlin one-argument callback that ignores its Unit argument and writes the stored enabled value
 * into the fragment view model's Wi-Fi-only flag; SettingPresenter builds one for each
 * download-setting request.
 */
package com.belmerex.podfreeca.app.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DownloadStateApplier extends Lambda implements Function1 {
    final MenuMoreFragment view;
    final boolean enabled;

    DownloadStateApplier(MenuMoreFragment view, boolean enabled) {
        // super(1) gives the Kotlin Lambda base its arity of one.
        super(1);
        this.view = view;
        this.enabled = enabled;
    }

    public final void applyDownloadState(Unit it) {
        this.view.getViewModel().setWifiOnly(enabled);
    }

    @Override
    public Object invoke(Object result) {
        applyDownloadState((Unit) result);
        return Unit.INSTANCE;
    }
}
