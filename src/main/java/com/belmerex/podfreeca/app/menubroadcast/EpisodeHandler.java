/*
 * Finishes a recent-episode request. EpisodeMapper has already filled the shared episodes list, so
 * this callback receives only Unit. Page 1 replaces the stored episodes with that list and later
 * pages append it. It then shows the more-label only if this page produced items, and clears the
 * loading flag.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.widget.TextView;

import app.resource.ViewIds;

import com.belmerex.podfreeca.util.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class EpisodeHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;
    /**
     * This is the same list object that HomePresenter.loadEpisodes handed to the mapper, so on
     * page 1 it becomes the stored list itself.
     */
    final ArrayList episodes;
    final HomePresenter presenter;

    public final void onEpisodesLoaded(Unit it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        if (1 == presenter.getEpisodePage()) {
            fragment.getViewModel().setRecentEpisodeDatas(episodes);
        } else {
            fragment.getViewModel().getRecentEpisodeDatas().addAll(episodes);
            fragment.getViewModel().setRecentEpisodeDatas(fragment.getViewModel().getRecentEpisodeDatas());
        }

        TextView textEpisodeview = (TextView) ViewExtensionsKt.requireView(fragment).findViewById(ViewIds.textView_homeRecentEpisodeMore);
        Intrinsics.checkExpressionValueIsNotNull(textEpisodeview, "textView_homeRecentEpisodeMore");
        ViewExtensionsKt.visibleOrGone(textEpisodeview, !episodes.isEmpty());
        fragment.getViewModel().setLoadingRecentEpisode(false);
    }

    @Override
    public Object invoke(Object ob) {
        onEpisodesLoaded((Unit)ob);
        return Unit.INSTANCE;
    }

    EpisodeHandler(MenuBroadcastFragment fragment, ArrayList episodes, HomePresenter presenter) {
        super(1);
        this.fragment = fragment;
        this.episodes = episodes;
        this.presenter = presenter;
    }
}
