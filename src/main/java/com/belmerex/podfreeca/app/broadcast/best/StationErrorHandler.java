/*
 * Handles failures of the best-stations request. On failure it hides the fragment's loading
 * indicator and sets the status to ERROR, leaving rows already in the adapter as they are.
 */
package com.belmerex.podfreeca.app.broadcast.best;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

    final class StationErrorHandler extends Lambda implements Function2 {
        final BestBroadcastFragment view;

        public final void onError(ErrorRes res, Throwable t) {
            BestBroadcastFragment fragment = view;
            fragment.getViewModel().setLoadingVisible(false);
            fragment.getViewModel().setErrorCode(ResponseStatus.ERROR);

        }

        StationErrorHandler(BestBroadcastFragment bestBroadcastFragment) {
            super(2);
            this.view = bestBroadcastFragment;
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // Casts the untyped Function2 arguments for the typed onError and returns
            // Unit.INSTANCE, as the Kotlin function type requires.
            this.onError((ErrorRes) p1, (Throwable) p2);
            return Unit.INSTANCE;
        }
    }
