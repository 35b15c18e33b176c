/*
 * Handles failures of the filtered station list on CategoryFragment. It hides the loading
 * indicator and sets ERROR without touching the current page, so a retry asks for the same page
 * again.
 */
package com.belmerex.podfreeca.app.category2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

    final class StationFilterErrorHandler extends Lambda implements Function2 {
        final CategoryFragment view;

        public void onError(ErrorRes res, Throwable error) {
            CategoryFragment fragment = view;
            fragment.getViewModel().setLoadingVisible(false);
            fragment.getViewModel().setErrorCode(ResponseStatus.ERROR);
        }

        StationFilterErrorHandler(CategoryFragment categoryFragment) {
            super(2);
            this.view = categoryFragment;
        }

        @Override
        public Object invoke(Object object, Object object2) {
            // Adapts the untyped Function2 call to onError by casting both arguments.
            this.onError((ErrorRes) object, (Throwable) object2);
            return Unit.INSTANCE;
        }
    }
