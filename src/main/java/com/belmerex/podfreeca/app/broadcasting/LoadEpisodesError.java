/*
 * Error callback for episode loading: it hides the loading indicator and footer that loadEpisodes
 * showed, keeping the gathered episodes and the current page.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class LoadEpisodesError implements Function2<ErrorRes, Throwable, Unit> {
    private final BroadcastingFragment view;

    LoadEpisodesError(BroadcastingFragment view) {
        this.view = view;

    }

    @Override
    public Unit invoke(ErrorRes res, Throwable e) {
        view.getViewModel().setLoadingVisible(false);
        view.getFooterView().hide();
        return Unit.INSTANCE;
    }
}
