/*
 * Kotlin two-argument callback that sets the view model's Wi-Fi-only flag to the opposite of the
 * stored enabled value, so a request for true leaves the flag false; SettingPresenter pairs it
 * with DownloadStateApplier.
 */
package com.belmerex.podfreeca.app.banner;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DownloadStateReverter extends Lambda implements Function2 {
    final MenuMoreFragment view;
    final boolean enabled;

    DownloadStateReverter(MenuMoreFragment view, boolean enabled) {
        super(2);
        this.view = view;
        this.enabled = enabled;
    }

    /**
     * Neither the ErrorRes nor the Throwable affects the result; only the captured enabled value
     * does.
     */
    public final void revertDownloadState(final ErrorRes res, final Throwable thr) {
        this.view.getViewModel().setWifiOnly(!this.enabled);
    }

    @Override
    public Object invoke(Object res, Object error) {
        revertDownloadState((ErrorRes) res, (Throwable) error);
        return Unit.INSTANCE;
    }
}
