/*
 * Wraps a loading dialog as a Kotlin no-argument function that closes it when invoked.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import app.migration.dialog.LoadingDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ImagePickDismissAction implements Function0<Unit> {
    final LoadingDialog dialog;

    ImagePickDismissAction(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        dismissDialog();
        // Kotlin's Function0 must return a value, so the Unit singleton is returned.
        return Unit.INSTANCE;
    }

    public final void dismissDialog() {
        dialog.dismiss();
    }
}
