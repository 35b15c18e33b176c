/*
 * Failure callback for an episode page request. Whatever the error, it ends the loading state and
 * hides the footer, while the loaded list and page number stay unchanged so the same page can be
 * requested again.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EpisodeLoadError extends Lambda implements Function2 {

    public final void onError(ErrorRes res, Throwable e) {
        // Clearing the flag re-enables refreshEpisodes, which skips any request while the flag is
        // true.
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getFooterView().hide();
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.onError((ErrorRes)o, (Throwable)o1);
        return Unit.INSTANCE;
    }

    final MyBroadcastingFragment view;

    EpisodeLoadError(MyBroadcastingFragment view) {
        super(2);
        this.view = view;
    }
}
