/*
 * Loads the fragment's home section (profile, recent episodes, stations) and its station, sponsor
 * and comment tabs. Each load builds an API call from view-model state and passes it, with a
 * mapper and success and error callbacks from this package, to RetrofitModuleKt. The home section
 * pages with this presenter's own episodePage and broadPage. The three tabs share the view model's
 * single pageIndex, which a switch to one of them or a filter change resets to 1, along with that
 * tab's scroll listener, before loading. Sponsor audio plays on AudioPlayer's secondary player,
 * with at most one sponsor selected.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.base.view.LoadMoreScrollListener;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.adapter.SponsorAdapter;
import com.belmerex.podfreeca.app.checkdonation.CommentFilter;
import com.belmerex.podfreeca.app.checkdonation.DonationFilter;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.History;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;

public final class HomePresenter {
    /**
     * This is the fragment whose view model, adapters and scroll listeners every method here reads
     * and writes.
     */
    private final MenuBroadcastFragment view;
    /**
     * This is the page of the recent-episode request. refresh sets it back to 1, and otherwise it
     * changes only through setEpisodePage.
     */
    private int episodePage = 1;
    /**
     * This is the page of the home-section station request. refresh and refreshStations set it
     * back to 1, and otherwise it changes only through setBroadPage.
     */
    private int broadPage = 1;

    public HomePresenter(MenuBroadcastFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "view");
        this.view = fragment;
    }

    // Gives callbacks outside this class access to the private profile reload.
    public static final void loadProfileFor(HomePresenter presenter) {
        presenter.loadProfile();
    }

    /**
     * Fetches the profile for the view model's userId. ProfileIdentity passes the response
     * through, ProfileHandler stores it, and ProfileErrorHandler drops any failure.
     */
    private final void loadProfile() {
        MenuBroadcastFragment f = this.view;
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getUserProfile(f.getViewModel().getUserId()), ProfileIdentity.INSTANCE, new ProfileHandler(f), ProfileErrorHandler.INSTANCE, null, 8, null);
    }

    /**
     * Stops and then releases the secondary player used for sponsor audio. The main player is not
     * touched here.
     */
    private final void resetPlayer() {
        AudioPlayer.stopSecondaryPlayer();
        AudioPlayer.releaseSecondaryPlayer();
    }

    public final void showSponFilterDialog() {
        // Picker for the donation filter. It stores the chosen filter, restarts the sponsor tab at
        // page 1 and reloads it.
        final class SponFilterPicker extends Lambda implements Function1 {
            public final void select(SelectListAdapter.SelectListItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomePresenter.this.getView().getViewModel().setCurrent_filterDonation(DonationFilter.Companion.fromCode(it.getId()));
                // The index and the scroll listener are reset before loadSponsors, so the request
                // reads page 1 and the listener's own state starts over too.
                HomePresenter.this.getView().getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = HomePresenter.this.getView().getSponLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                HomePresenter.this.loadSponsors();
            }

            @Override
            public Object invoke(Object o) {
                select((SelectListAdapter.SelectListItem) o);
                return Unit.INSTANCE;
            }

            SponFilterPicker() {
                super(1);
            }
        }

        // Builds one dialog row per DonationFilter value, keyed by its code. The null with mask 4
        // lets the row's third constructor argument take its default.
        DonationFilter[] values = DonationFilter.values();
        final ArrayList<SelectListAdapter.SelectListItem> arrayList = new ArrayList<SelectListAdapter.SelectListItem>();
        for (DonationFilter item : values) {
            arrayList.add( new SelectListAdapter.SelectListItem(item.getCode(), item.getLabel(), null, 4, null));
        }

        SelectListDialog listDialog = new SelectListDialog();
        listDialog.setShowCancel(true);
        listDialog.setTitle("후원 필터");
        listDialog.setItems(arrayList);
        // The current filter's code is passed as the selected index, so it marks the right row
        // only when codes follow the order of values().
        listDialog.setSelectedIndex(view.getViewModel().getCurrent_filterDonation().getCode());
        FragmentManager fragmentManager = view.getBaseActivity().getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.activity.supportFragmentManager");
        listDialog.showWithListener(fragmentManager, (Function1<SelectListAdapter.SelectListItem, Unit>) (new SponFilterPicker()));
    }

    // Applies the Kotlin default argument (reloadProfile = true) when bit 1 of the mask is set.
    public static void refresh$default(HomePresenter presenter, boolean reloadProfile, int mask, Object marker) {
        if ((mask & 1) != 0) {
            reloadProfile = true;
        }

        presenter.refresh(reloadProfile);
    }

    /**
     * Reloads the home section from the first page: the profile if asked, then recent episodes and
     * home-section stations.
     */
    public final void refresh(boolean reloadProfile) {
        if (reloadProfile) {
            loadProfile();
        }

        // Both pages return to 1 before the loads, because each load reads its page field when it
        // builds the request.
        episodePage = 1;
        broadPage = 1;
        loadEpisodes();
        loadBroadPage();
    }

    /**
     * Reloads whichever section the view model marks as current. With resetToHome it first
     * switches to HOME and to the current uid from AuthPreferences.
     */
    public final void switchTab(boolean resetToHome) {
        MenuBroadcastFragment f = this.view;
        if (resetToHome) {
            f.getViewModel().setCurrentMenu(SectionType.HOME);
            f.getViewModel().setUserId(AuthPreferences.instance.getCurrentUid());
        }

        SectionType section = f.getViewModel().getCurrentMenu();
        switch (section) {
            case HOME:
                f.getViewModel().setCurrentMenu(SectionType.HOME);
                // Mask 1 takes refresh's default, so the home case also reloads the profile.
                refresh$default(this, false, 1, null);
                break;
            case BROAD: {
                // Each tab case restarts the shared pageIndex and that tab's own scroll listener
                // before loading page 1.
                f.getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = f.getBroadLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                loadBroadcasts();
                break;
            }
            case SPON: {
                f.getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = f.getSponLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                loadSponsors();
                break;
            }
            case COMMENT: {
                f.getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = f.getCommentLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                loadComments();
                break;
            }
            // Any other section loads nothing.
            default:
                break;
        }

    }

    // Applies the Kotlin default argument (resetToHome = false) when bit 1 of the mask is set.
    public static void switchTab$default(HomePresenter presenter, boolean resetToHome, int mask, Object marker) {
        boolean defaultValue = false;
        if ((mask & 1) != 0) {
            resetToHome = defaultValue;
        }

        presenter.switchTab(resetToHome);
    }

    /**
     * Tapping the selected sponsor again deselects it and stops its audio. Tapping any other
     * sponsor selects it and starts its audio. The whole list is then redrawn.
     */
    public final void toggleSponsor(SponsorAdapter.SponItem data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        MenuBroadcastFragment f = this.view;
        // areEqual handles null, so with nothing selected any data goes to the else branch.
        if (Intrinsics.areEqual(f.getMyDonationAdapter().getSelectedItem(), data)) {
            f.getMyDonationAdapter().setSelectedItem((SponsorAdapter.SponItem) null);
            resetPlayer();
        } else {
            f.getMyDonationAdapter().setSelectedItem(data);
            playSponsorAudio(data);
        }

        f.getMyDonationAdapter().notifyDataSetChanged();
    }

    /**
     * Plays the sponsor's sponable audio on the secondary player, and does nothing when there is
     * no sponable or no audio URL.
     */
    private final void playSponsorAudio(final SponsorAdapter.SponItem item) {
        final History sponable = item.getSponsor().getSponable();
        if (sponable != null) {
            String audio = sponable.getAudio();
            if (audio != null) {
                // The result is captured for the completion listener, which calls requestPause
                // only when this was true.
                final boolean paused = MainActivity.Companion.getViewModel().pauseIfPlaying();

                final class SponPlayListener implements MediaPlayer.OnCompletionListener {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion, clearSponsorPlayback deselects the sponsor and releases
                        // the secondary player.
                        clearSponsorPlayback();
                        if (paused) {
                            MainActivity.Companion.getViewModel().requestPause();
                        }

                    }
                }

                AudioPlayer.Builder builder = new AudioPlayer.Builder();
                builder.setSourceUrl(audio);
                builder.play();
                AudioPlayer.getSecondaryPlayer().setOnCompletionListener(new SponPlayListener());
            }
        }

    }

    public final void showSortDialog() {
        // Picker for the comment sort order. It stores the chosen fighting.CommentFilter, restarts
        // the comment tab at page 1 and reloads it.
        final class SortPicker extends Lambda implements Function1 {
            public final void select(SelectListAdapter.SelectListItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomePresenter.this.getView().getViewModel().setSelectedFilter(com.belmerex.podfreeca.app.fighting.CommentFilter.Companion.fromCode(it.getId()));
                HomePresenter.this.getView().getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = HomePresenter.this.getView().getCommentLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                HomePresenter.this.loadComments();
            }

            @Override
            public Object invoke(Object o) {
                select((SelectListAdapter.SelectListItem) o);
                return Unit.INSTANCE;
            }

            SortPicker() {
                super(1);
            }
        }

        // This is the fighting package's CommentFilter, not the imported checkdonation one that
        // the sponsor tab's comment filter uses.
        com.belmerex.podfreeca.app.fighting.CommentFilter[] orders = com.belmerex.podfreeca.app.fighting.CommentFilter.values();
        final ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<SelectListAdapter.SelectListItem>();
        for (com.belmerex.podfreeca.app.fighting.CommentFilter item : orders) {
            items.add(new SelectListAdapter.SelectListItem(item.getCode(), item.getLabel(), null, 4, null));
        }

        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("정렬 선택");
        dialog.setItems(items);
        dialog.setSelectedIndex(view.getViewModel().getSelectedFilter().getCode());
        FragmentManager fragmentManager = view.getBaseActivity().getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.activity.supportFragmentManager");
        dialog.showWithListener(fragmentManager, (Function1<SelectListAdapter.SelectListItem, Unit>) (new SortPicker()));
    }

    /**
     * Requests six home-section stations for the view model's userId at broadPage. BroadMapper
     * builds the rows, BroadAppendHandler stores them, and failures are ignored.
     */
    public final void loadBroadPage() {
        MenuBroadcastFragment f = this.view;
        // The trailing null, 8 and null are a default-argument slot, a mask and a marker,
        // following the same pattern as refresh$default.
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getUserStations(f.getViewModel().getUserId(), broadPage, 6), BroadMapper.INSTANCE, new BroadAppendHandler(f, this), NoopErrorHandler.INSTANCE, null, 8, null);
    }

    /**
     * Does nothing unless a user is logged in. It shows the footer, then requests page pageIndex
     * of own stations, six per page. BroadcastHandler and BroadcastErrorHandler both hide the
     * footer again.
     */
    public final void loadBroadcasts() {
        MenuBroadcastFragment f = this.view;
        if (AuthPreferences.instance.isLoggedIn()) {
            f.getMyBroadAdapter().setFooterEnabled(true);
            RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getMyStations(Integer.valueOf(f.getViewModel().getPageIndex()), Integer.valueOf(6)), BroadcastMapper.INSTANCE, new BroadcastHandler(f), new BroadcastErrorHandler(f), null, 8, null);
        }

    }

    /**
     * Reloads both station lists from their first page, the own-station tab and the home section.
     */
    public final void refreshStations() {
        MenuBroadcastFragment f = this.view;
        f.getViewModel().setPageIndex(1);
        LoadMoreScrollListener loadMore = f.getBroadLoadMore();
        if (loadMore != null) {
            loadMore.reset();
        }

        loadBroadcasts();
        // broadPage is reset only after loadBroadcasts, which reads pageIndex rather than
        // broadPage, so this order changes neither request.
        broadPage = 1;
        loadBroadPage();
    }

    /**
     * For a logged-in user, shows the footer and requests 15 comments at pageIndex with the sort
     * key. CommentMapper drops comments without a station, so a page can show fewer than 15.
     */
    public final void loadComments() {
        MenuBroadcastFragment f = this.view;
        if (AuthPreferences.instance.isLoggedIn()) {
            f.getMyCommentAdapter().setFooterVisible(true);
            RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getMyComments(f.getViewModel().getPageIndex(), 15, f.getViewModel().getSelectedFilter().getKey()), CommentMapper.INSTANCE, new CommentHandler(f), new CommentErrorHandler(f), null, 8, null);
        }

    }

    /**
     * For a logged-in user, requests 10 sponsors at pageIndex, filtered by both the donation key
     * and the comment key held in the view model.
     */
    public final void loadSponsors() {
        MenuBroadcastFragment f = this.view;
        if (AuthPreferences.instance.isLoggedIn()) {
            f.getMyDonationAdapter().setFooterVisible(true);
            RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getMySponsors(f.getViewModel().getPageIndex(), 10, f.getViewModel().getCurrent_filterDonation().getKey(), f.getViewModel().getCurrent_filterComment().getKey()), SponsorMapper.INSTANCE, new SponsorHandler(f), new SponsorErrorHandler(f), null, 8, null);
        }

    }

    /**
     * Creates a new list for each request, shared by EpisodeMapper, which fills it, and
     * EpisodeHandler, which stores it. The fresh list keeps one response's items out of another.
     */
    public final void loadEpisodes() {
        MenuBroadcastFragment f = this.view;
        ArrayList items = new ArrayList<>();
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getUserEpisodes(f.getViewModel().getUserId(), episodePage, 6), new EpisodeMapper(items), new EpisodeHandler(f, items, this), new EpisodeErrorHandler(f), null, 8, null);
    }

    /**
     * Stops and releases sponsor audio and clears the selection only when an item is selected, so
     * a call with nothing selected leaves the player and the list alone.
     */
    public final void clearSponsorPlayback() {
        MenuBroadcastFragment f = this.view;
        if (f.getMyDonationAdapter().getSelectedItem() != null) {
            resetPlayer();
            f.getMyDonationAdapter().setSelectedItem((SponsorAdapter.SponItem) null);
            f.getMyDonationAdapter().notifyDataSetChanged();
        }
    }

    public final void showCommentFilterDialog() {
        // Picker for the sponsor tab's comment filter. It stores the choice as
        // current_filterComment, restarts the sponsor tab rather than the comment tab, and reloads
        // sponsors.
        final class CommentFilterPicker extends Lambda implements Function1 {
            public final void select(SelectListAdapter.SelectListItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomePresenter.this.getView().getViewModel().setCurrent_filterComment(CommentFilter.Companion.fromCode(it.getId()));
                HomePresenter.this.getView().getViewModel().setPageIndex(1);
                LoadMoreScrollListener loadMore = HomePresenter.this.getView().getSponLoadMore();
                if (loadMore != null) {
                    loadMore.reset();
                }

                HomePresenter.this.loadSponsors();
            }

            @Override
            public Object invoke(Object o) {
                select((SelectListAdapter.SelectListItem) o);
                return Unit.INSTANCE;
            }

            CommentFilterPicker() {
                super(1);
            }
        }

        CommentFilter[] filters = CommentFilter.values();
        final ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<SelectListAdapter.SelectListItem>();
        for (CommentFilter item : filters) {
            items.add(new SelectListAdapter.SelectListItem(item.getCode(), item.getLabel(), null, 4, null));
        }

        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("댓글 필터");
        dialog.setItems(items);
        dialog.setSelectedIndex(this.view.getViewModel().getCurrent_filterComment().getCode());
        FragmentManager fm = this.view.getBaseActivity().getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fm, "view.activity.supportFragmentManager");
        dialog.showWithListener(fm, (Function1<SelectListAdapter.SelectListItem, Unit>) new CommentFilterPicker());
    }

    public final void setEpisodePage(int n) {
        this.episodePage = n;
    }

    public final void uploadImage(String path, final Function0<Unit> callback) {
        // On success, the profile is reloaded through loadProfileFor and then the callback runs.
        // UploadErrorHandler runs the same callback on failure, so it is called in both outcomes.
        final class ImageUploadCallback extends Lambda implements Function1 {
            public final void onUploaded(BaseRes it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomePresenter.loadProfileFor(HomePresenter.this);
                callback.invoke();
            }

            @Override
            public Object invoke(Object o) {
                onUploaded((BaseRes) o);
                return Unit.INSTANCE;
            }

            ImageUploadCallback() {
                super(1);
            }
        }

        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        File file = new File(path);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        PodfreecaApi api = ApiClient.INSTANCE.getApi();
        Intrinsics.checkExpressionValueIsNotNull(reqFile, "reqFile");
        RetrofitModuleKt.on(api.updateUserImage(reqFile), BaseResIdentity.INSTANCE, new ImageUploadCallback(), new UploadErrorHandler(callback), null, 8, null);
    }

    public final MenuBroadcastFragment getView() {
        return view;
    }

    public final int getEpisodePage() {
        return episodePage;
    }

    public final int getBroadPage() {
        return broadPage;
    }

    public final void setBroadPage(int n) {
        this.broadPage = n;
    }
}
