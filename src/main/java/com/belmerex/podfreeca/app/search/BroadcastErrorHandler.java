/*
 * Error callback for the station search: when a request fails, it sets ERROR on the shared view
 * model and hides the loading indicator, but only while the fragment is still attached.
 */
package com.belmerex.podfreeca.app.search;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class BroadcastErrorHandler extends Lambda implements Function2 {
    final SearchDetailFragment view;

    @Override
    public Object invoke(Object errorRes, Object throwable) {
        // Casts the two untyped arguments from the Function2 contract and returns Unit, as Kotlin
        // callers expect.
        this.onLoadFailed((ErrorRes)errorRes, (Throwable)throwable);
        return Unit.INSTANCE;
    }

    public final void onLoadFailed(ErrorRes errorRes, Throwable throwable) {
        if (!this.view.isAdded()) return; // a late reply after the list was closed
        this.view.getViewModel().setErrorCode(ResponseStatus.ERROR);
        this.view.getViewModel().setLoadingVisible(false);
    }

    BroadcastErrorHandler(SearchDetailFragment view) {
        super(2);
        this.view = view;
    }
}
