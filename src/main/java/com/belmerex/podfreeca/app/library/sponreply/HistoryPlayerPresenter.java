/*
 * Loads the sponsor reply history page by page and plays one reply clip at a time on AudioPlayer's
 * secondary player. togglePlayback first marks the adapter's playing item and then starts or stops
 * the clip. Completion or error on the secondary player goes through onPlaybackCompleted, which
 * stops and releases that player, clears the playing item and brings back a main player that a
 * reply paused, using the resumeMain flag.
 */
package com.belmerex.podfreeca.app.library.sponreply;

import android.media.MediaPlayer;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app.sponreply.adapter.SponReplyAdapter.SponReplyItem;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.response.History;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryPlayerPresenter {
    private final AjSponReplyFragment view;
    // set while a reply clip holds the main player paused
    private boolean resumeMain;

    public HistoryPlayerPresenter(AjSponReplyFragment view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    /**
     * If the item has no sponable or no audio path, nothing plays, but togglePlayback has already
     * marked it as the playing item.
     */
    private final void startPlayback(SponReplyItem data) {
        History history = data.getSponData().getSponable();
        if (history == null) {
            return;
        }
        String audioPath = history.getAudio();

        if (audioPath != null) {
            // The main player is paused first. It is resumed when the clip stops only if a reply
            // paused it.
            resumeMain = MainActivity.Companion.getViewModel().pauseIfPlaying() || resumeMain;

            AudioPlayer.Builder builder = new AudioPlayer.Builder();
            builder.setSourceUrl(audioPath);
            builder.play();

            // Listeners are set on the secondary player after play is called, and completion and
            // error both go to the same stop path.
            AudioPlayer.INSTANCE.getSecondaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer it) {
                    onPlaybackCompleted();
                }
            });
            AudioPlayer.INSTANCE.getSecondaryPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(MediaPlayer it, int what, int extra) {
                    onPlaybackCompleted();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        }
    }

    /**
     * Stop comes before release, and both act only on the secondary player; a main player that a
     * reply paused is then resumed.
     */
    private final void stopPlayback() {
        AudioPlayer.INSTANCE.stopSecondaryPlayer();
        AudioPlayer.INSTANCE.releaseSecondaryPlayer();
        if (resumeMain) {
            resumeMain = false;
            MainActivity.Companion.getViewModel().requestPause();
        }
    }

    public final void loadHistory() {
        AjSponReplyFragment view = this.view;
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        // Sends the loading state as the page argument, with a page size of 50; HistoryMapper
        // drops entries that cannot play.
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getSponsorsListen(view.getViewModel().getLoadingState(), 50),
                HistoryMapper.INSTANCE,
                new HistoryLoadSuccess(view),
                new HistoryLoadError(view),
                null, 8, null);
    }

    public final void onPlaybackCompleted() {
        AjSponReplyFragment view = this.view;
        // The null check makes a second completion or error callback after playback has stopped do
        // nothing.
        if (view.getAdapter().getPlayingItem() != null) {
            stopPlayback();
            view.getAdapter().setPlayingItem(null);
            view.getAdapter().notifyDataSetChanged();
        }
    }

    public final void togglePlayback(SponReplyItem data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        AjSponReplyFragment view = this.view;
        //if user is already playing this item, then stop playing
        if (Intrinsics.areEqual(view.getAdapter().getPlayingItem(), data)) {
            view.getAdapter().setPlayingItem(null);
            stopPlayback();
        } else {
            view.getAdapter().setPlayingItem(data);
            startPlayback(data);
        }
        // Redraws every row, so both the row that stopped and the row that started show the right
        // state.
        view.getAdapter().notifyDataSetChanged();
    }
}
