/*
 * Handles failures of the my-stations request on MyBroadcastingFragment. It sets the status to
 * ERROR and hides the loading indicator, changing only those two view model values.
 */
package com.belmerex.podfreeca.app.category;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;
import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.MyBroadcastingFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

    final class CategoryErrorHandler extends Lambda implements Function2 {
        final MyBroadcastingFragment view;

        public final void onError(ErrorRes errorRes, Throwable throwable) {
            MyBroadcastingFragment fragment = view;
            fragment.getViewModel().setErrorCode(ResponseStatus.ERROR);
            fragment.getViewModel().setLoadingVisible(false);
        }

        CategoryErrorHandler(MyBroadcastingFragment myBroadcastingFragment) {
            super(2);
            this.view = myBroadcastingFragment;
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            // Bridges the untyped Function2 call to onError by casting both arguments; a value of
            // another type fails with ClassCastException.
            onError((ErrorRes) p1, (Throwable) p2);
            return Unit.INSTANCE;
        }
    }
