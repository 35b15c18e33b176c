/*
 * Starts the searches for a search detail screen. loadByType reads the view model's title and, for
 * each marker text it contains, sends one request built from the view model's keyword and page.
 * Each request goes through RetrofitModuleKt.onList with a mapper that turns the response into
 * SearchItem rows, plus a success handler and an error handler that update the same fragment. A
 * title with several markers starts several requests, and all of them append to one adapter and
 * advance one page counter.
 */
package com.belmerex.podfreeca.app.search;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import com.belmerex.base.module.RetrofitModuleKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchPresenter {
    private SearchDetailFragment view;

    public SearchPresenter(SearchDetailFragment view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    /**
     * The four loaders differ only in the API call, the mapper and the handler pair. Each call
     * creates new handlers that hold the current fragment.
     */
    private final void loadEpisodes() {
        SearchDetailFragment view = this.view;
        RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.searchEpisodes(ApiClient.INSTANCE.getApi(), view.getViewModel().getKeyword(), view.getViewModel().getPage(), 15, 0, 8, null), EpisodeResultMapper.INSTANCE, (new EpisodeSuccessHandler(view)), (new EpisodeErrorHandler(view)), null, 8, null);
    }

    private final void loadLives() {
        SearchDetailFragment view = this.view;
        RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.searchLiveBroadcasts(ApiClient.INSTANCE.getApi(), view.getViewModel().getKeyword(), view.getViewModel().getPage(), 15, 0, 8, null), LiveResultMapper.INSTANCE, (new LiveSuccessHandler(view)), (new LiveErrorHandler(view)), null, 8, null);
    }

    private final void loadPapers() {
        SearchDetailFragment view = this.view;
        RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.searchPapers(ApiClient.INSTANCE.getApi(), view.getViewModel().getKeyword(), view.getViewModel().getPage(), 15, 0, 8, null), PaperResultMapper.INSTANCE, (new PaperSuccessHandler(view)), (new PaperErrorHandler(view)), null, 8, null);
    }

    private final void loadBroadcasts() {
        SearchDetailFragment view = this.view;
        RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.searchStations(ApiClient.INSTANCE.getApi(), view.getViewModel().getKeyword(), view.getViewModel().getPage(), 15, 0, 8, null), BroadcastResultMapper.INSTANCE, (new BroadcastSuccessHandler(view)), (new BroadcastErrorHandler(view)), null, 8, null);
    }

    public final void loadByType() {
        SearchDetailFragment view = this.view;
        // Each category found in the title triggers its own search
        if(StringsKt.contains((CharSequence)view.getViewModel().getTitle(), (CharSequence)"LIVE", false)) {
            this.loadLives();
        }

        if(StringsKt.contains((CharSequence)view.getViewModel().getTitle(), (CharSequence)"에피소드", false)) {
            this.loadEpisodes();
        }

        if(StringsKt.contains((CharSequence)view.getViewModel().getTitle(), (CharSequence)"페이퍼", false)) {
            this.loadPapers();
        }

        if(StringsKt.contains((CharSequence)view.getViewModel().getTitle(), (CharSequence)"방송국", false)) {
            this.loadBroadcasts();
        }

    }
}
