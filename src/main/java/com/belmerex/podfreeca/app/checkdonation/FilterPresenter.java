/*
 * Runs the sponsorship-check screen for a CheckDonationFragment. It opens selection dialogs for
 * the two filters, requests pages of sponsorships and the cash totals, and plays or stops one
 * sponsorship's audio at a time. Picking a filter stores it in the fragment's view model, then
 * reload clears the list, resets the page to 1 and calls refresh, which calls loadPage and then
 * loadSponsors. PageLoader, ErrorHandler and StatBinder write the results into that same view
 * model, and the adapter's current data marks which item is playing.
 */
package com.belmerex.podfreeca.app.checkdonation;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.response.History;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;

public final class FilterPresenter {
    public final void showDonationFilter() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();
        DonationFilter[] values = DonationFilter.values();
        for (DonationFilter f : values) {
            // Each item's id is the filter code, which the listener later turns back into a
            // filter. The null and the 4 make the item constructor use its default for the third
            // argument.
            items.add(new SelectListAdapter.SelectListItem(f.getCode(), f.getLabel(), null, 4, null));
        }
        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("후원 필터");
        dialog.setItems(items);
        // The code works as the selected index because codes 0 to 2 match each constant's position
        // in the list built above. For example, EPISODE with code 2 highlights the third row.
        dialog.setSelectedIndex(view.getViewModel().getFilterDonation().getCode());
        FragmentManager f2 = view.getBaseActivity().getSupportFragmentManager();
        final class DonationFilterListener extends Lambda implements Function1 {
            public final void onSelected(SelectListAdapter.SelectListItem it) {
                // Converting the id through fromCode and then reloading restarts at page 1 with
                // the chosen filter, even when the same filter is picked again.
                FilterPresenter.this.getView().getViewModel().setFilterDonation(DonationFilter.Companion.fromCode(it.getId()));
                FilterPresenter.access$reload(FilterPresenter.this);
            }

            @Override
            public Object invoke(Object o) {
                onSelected((SelectListAdapter.SelectListItem) o);
                return Unit.INSTANCE;
            }

            DonationFilterListener() {
                super(1);
            }
        }
        dialog.showWithListener(f2, new DonationFilterListener());
    }

    /**
     * Playback starts only if the sponsorship has a sponable history with a non-null audio URL.
     * Otherwise the method returns without playing, and the item stays marked as current by
     * togglePlay.
     */
    private final void play(DonationAdapter.Data item) {
        History sponable = item.getSponTypeUserAjStationSponable().getSponable();
        if (sponable != null) {
            String audioUrl = sponable.getAudio();
            if (audioUrl != null) {
                // Whether the main player was paused is kept in a final local so the completion
                // callback can still read it later.
                final boolean resumeMain = MainActivity.Companion.getViewModel().pauseIfPlaying();
                AudioPlayer.Builder builder = new AudioPlayer.Builder();
                builder.setSourceUrl(audioUrl);
                builder.play();
                // The listener is attached to the secondary player after play() returns. When
                // playback completes, it clears the current item through stopCurrent.
                AudioPlayer.getSecondaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer player) {
                        FilterPresenter.this.stopCurrent();
                        if (resumeMain) {
                            MainActivity.Companion.getViewModel().requestPause();
                        }
                    }
                });
            }
        }
    }

    private final void releasePlayer() {
        AudioPlayer.stopSecondaryPlayer();
        AudioPlayer.releaseSecondaryPlayer();
    }

    public final CheckDonationFragment getView() {
        return this.view;
    }

    public FilterPresenter(CheckDonationFragment view) {
        this.view = view;
    }

    public final void showCommentFilter() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();
        CommentFilter[] values = CommentFilter.values();
        for (CommentFilter f : values) {
            items.add(new SelectListAdapter.SelectListItem(f.getCode(), f.getLabel(), null, 4, null));
        }
        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("댓글 필터");
        dialog.setItems(items);
        dialog.setSelectedIndex(view.getViewModel().getFilterComment().getCode());
        FragmentManager f2 = view.getBaseActivity().getSupportFragmentManager();
        final class CommentFilterListener extends Lambda implements Function1 {
            public final void onSelected(SelectListAdapter.SelectListItem it) {
                FilterPresenter.this.getView().getViewModel().setFilterComment(CommentFilter.Companion.fromCode(it.getId()));
                FilterPresenter.access$reload(FilterPresenter.this);
            }

            @Override
            public Object invoke(Object o) {
                onSelected((SelectListAdapter.SelectListItem) o);
                return Unit.INSTANCE;
            }

            CommentFilterListener() {
                super(1);
            }
        }
        dialog.showWithListener(f2, new CommentFilterListener());
    }

    public final void refresh() {
        loadPage();
        loadSponsors();
    }

    public final void loadPage() {
        CheckDonationFragment fragment = view;
        // Setting the error code back to SUCCESS before the request clears any earlier ERROR or
        // EMPTY state, so the screen shows only this request's outcome.
        fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        // The trailing mask and null select the callee's default arguments.
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getMySponsors(fragment.getViewModel().getCurrentPage(), 10, fragment.getViewModel().getFilterDonation().getKey(), fragment.getViewModel().getFilterComment().getKey()), SponsorMapper.INSTANCE, new PageLoader(fragment), new ErrorHandler(fragment), null, 8, null);
    }

    public final void stopCurrent() {
        CheckDonationFragment fragment = view;
        // Does nothing when no item is playing. Otherwise it releases the player and clears the
        // mark, so the adapter redraws without it.
        if (fragment.getAdapter().getData() != null) {
            releasePlayer();
            fragment.getAdapter().setData((DonationAdapter.Data) null);
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    public final void togglePlay(DonationAdapter.Data data) {
        CheckDonationFragment fragment = view;
        DonationAdapter.Data current = fragment.getAdapter().getData();
        // Tapping the item that is already playing stops it, and tapping any other item moves the
        // mark to that item and starts its audio. The null-safe check treats two nulls as equal.
        if (current == null ? data == null : current.equals(data)) {
            fragment.getAdapter().setData((DonationAdapter.Data) null);
            releasePlayer();
        } else {
            fragment.getAdapter().setData(data);
            play(data);
        }
        // This runs in both branches, so both the old and the new playing rows are redrawn.
        fragment.getAdapter().notifyDataSetChanged();
    }

    /**
     * The order matters: the items are cleared and the page set to 1 before refresh, because
     * loadPage reads getCurrentPage() when it builds the request.
     */
    private final void reload() {
        view.getAdapter().clearItems();
        view.getViewModel().setCurrentPage(1);
        view.getViewModel().setLoadingVisible(true);
        refresh();
    }

    public final void loadSponsors() {
        CheckDonationFragment fragment = view;
        // Unlike loadPage, this passes null where loadPage passes ErrorHandler. StatIdentity
        // passes the CashStat through unchanged to StatBinder.
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getCashStat(), StatIdentity.INSTANCE, new StatBinder(fragment), null, null, 12, null);
    }

    private final CheckDonationFragment view;

    /**
     * Static bridge that lets the dialog listener classes call the private reload().
     */
    public static final void access$reload(FilterPresenter presenter) {
        presenter.reload();
    }
}
