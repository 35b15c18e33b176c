/*
 * Adapts an EpisodeMoreDialogActivity.DismissCallback to a no-argument Kotlin function: invoking
 * it calls the owner's onFinished and returns Unit, as Function0 requires.
 */
package com.belmerex.podfreeca.app._common.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissCallback extends Lambda implements Function0 {
    final EpisodeMoreDialogActivity.DismissCallback owner;

    DismissCallback(EpisodeMoreDialogActivity.DismissCallback owner) {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        this.invokeCallback();
        return Unit.INSTANCE;
    }

    public final void invokeCallback() {
        this.owner.onFinished();
    }
}
