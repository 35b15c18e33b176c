/*
 * Error callback for the tag station list request: it hides the loading indicator and, only while
 * the fragment's loading state is 1, sets the view model's error code to ERROR.
 */
package com.belmerex.podfreeca.app.discover.tag;

import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class StationListError extends Lambda<Unit> implements Function2<ErrorRes, Throwable, Unit>  {
    final TagFragment_sd fragment;

    @Override
    public final Unit invoke(ErrorRes errorRes, Throwable throwable) {
        invokeSuper(errorRes, throwable);
        return Unit.INSTANCE;
    }

    public final void invokeSuper(ErrorRes errorRes, Throwable throwable) {
        fragment.getViewModel().setLoadingVisible(false);
        // Loading state is the page argument of the request, and StationListSuccess raises it by
        // one after each page, so a failure after that leaves the error code as it was.
        if (fragment.getViewModel().getLoadingState() == 1) {
            fragment.getViewModel().setErrorCode(ResponseStatus.ERROR);
        }
    }

    StationListError(TagFragment_sd fragment) {
        super(2);
        this.fragment = fragment;
    }
}
