/*
 * Runs the logged-in user's broadcast menu. refreshAll clears the list, shows either a login
 * header or the content, and starts three list loads (stations, sponsorships, comments) whose
 * success callbacks each call onTick. refreshCount is the shared state: onTick raises it and hides
 * the loading at three, and the RefreshTask posted after five seconds hides it if fewer loads have
 * arrived. Each load maps its response with a stateless mapper, passes the result to a callback
 * holding this presenter and the fragment, and ignores errors.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.view.NeedLoginView;
import app.adapter.BaseRecyclerAdapter;
import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;
import app.config.api.PodfreecaApi.ApiDefaults;
import com.belmerex.podfreeca.model.auth.AuthPreferences;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StationListPresenter {

    /**
     * Fragment whose adapter and loading indicator every method and callback here works on.
     */
    private final MenuBroadcastFragment2 view;
    /**
     * Number of list loads finished since the last reset; onTick sets it back to 0 as soon as it
     * reaches 3.
     */
    private int refreshCount;

    public StationListPresenter(MenuBroadcastFragment2 view) {
        super();
        this.view = view;
    }

    /**
     * These static accessors give RefreshTask read and write access to the private counter.
     */
    public static final int getRefreshCount(StationListPresenter presenter) {
        return presenter.refreshCount;
    }

    public static final void setRefreshCount(StationListPresenter presenter, int refreshCount) {
        presenter.refreshCount = refreshCount;
    }

    // Each of the three list loads reports here; once all have arrived the loading is hidden
    public final void onTick() {
        // Stations then comments give 1 and 2, and sponsorships then give 3, which hides the
        // loading and resets the count for the next refresh.
        refreshCount++;

        if (refreshCount == 3) {
            view.stopRefreshing();
            refreshCount = 0;
        }
    }

    public final void refreshAll() {
        MenuBroadcastFragment2 fragment = view;

        fragment.getAdapter().clearItems();
        // Reset before the loads start so that ticks from this round count from zero.
        refreshCount = 0;

        showContentOrLogin();
        loadStations();
        loadSponsors();
        loadComments();

        // Covers loads that fail: their error handlers add no tick, so without this check the
        // count would never reach 3.
        AsyncUtilKt.postMainDelay(new RefreshTask(fragment, this), 5000L, null);

        // When logged out, the three loads return without calling back, so nothing else would stop
        // the loading.
        if (!AuthPreferences.instance.isLoggedIn()) {
            fragment.stopRefreshing();
        }
    }

    public final void showContentOrLogin() {
        MenuBroadcastFragment2 fragment = view;

        // When logged in, only the header is removed and existing items stay; when logged out, the
        // items are cleared and the header is replaced by a NeedLoginView whose sign-in click runs
        // SignInAction.
        if (AuthPreferences.instance.isLoggedIn()) {
            fragment.getAdapter().removeHeaderView();
        } else {
            fragment.getAdapter().clearItems();
            fragment.getAdapter().removeHeaderView();

            BaseRecyclerAdapter adapter3 = fragment.getAdapter();

            NeedLoginView loginView = new NeedLoginView(fragment.getBaseActivity(), null);

            loginView.setOnClickToSignIn(new SignInAction(fragment));
            adapter3.addHeaderView(loginView);
        }
    }

    public final void loadStations() {
        MenuBroadcastFragment2 fragment = view;

        // Logged-out users get no request and so no tick; refreshAll stops the loading for them
        // directly.
        if (!AuthPreferences.instance.isLoggedIn()) {
            return;
        }

        PodfreecaApi api = ApiClient.INSTANCE.getApi();
        Function1 mapper = StationMapper.INSTANCE;
        Function1 onSuccess = new StationListCallback(fragment, this);
        Function2 onError = IgnoreErrorHandler3.INSTANCE;
        Function0 onResult = null;
        int defaultMask = 8;
        RetrofitModuleKt.onList(ApiDefaults.getMyStations(api, null, null, 3, null), mapper, onSuccess, onError, onResult, defaultMask, null);
    }

    public final void loadSponsors() {
        MenuBroadcastFragment2 fragment = view;

        if (!AuthPreferences.instance.isLoggedIn()) {
            return;
        }

        // Only the first page of five sponsorships is requested.
        int page = 1;
        int pageSize = 5;
        PodfreecaApi api1 = ApiClient.INSTANCE.getApi();
        Function1 mapper = SponsorSectionMapper.INSTANCE;
        Function1 onSuccess = new SponsorListCallback(fragment, this);
        Function2 onError = IgnoreErrorHandler2.INSTANCE;
        Function0 onResult = null;
        int defaultMask = 8;
        RetrofitModuleKt.onList(ApiDefaults.getMySponsors(api1, page, pageSize, (String) null, (String) null, 12, null), mapper, onSuccess, onError, onResult, defaultMask, null);
    }

    public final void loadComments() {
        MenuBroadcastFragment2 fragment = view;

        if (!AuthPreferences.instance.isLoggedIn()) {
            return;
        }

        // Only the first page of five comments is requested.
        int page = 1;
        int pageSize = 5;
        PodfreecaApi api = ApiClient.INSTANCE.getApi();
        Function1 mapper = CommentSectionMapper.INSTANCE;
        Function1 onSuccess = new CommentListCallback(fragment, this);
        Function2 onError = IgnoreErrorHandler.INSTANCE;
        Function0 onResult2 = null;
        int defaultMask = 8;
        RetrofitModuleKt.onList(ApiDefaults.getMyComments(api, page, pageSize, (String) null, 4, null), mapper, onSuccess, onError, onResult2, defaultMask, null);
    }
}
