/*
 * Error callback for comment loading: it hides the loading indicator and footer that loadComments
 * turned on, leaving the gathered comments and the paging cursor unchanged.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class LoadCommentsError implements Function2<ErrorRes, Throwable, Unit> {
    private final  BroadcastingFragment view;

    LoadCommentsError(BroadcastingFragment view) {

        this.view = view;

    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getViewModel().setLoadingVisible(false);
        view.getFooterView().hide();
        return Unit.INSTANCE;
    }
}
