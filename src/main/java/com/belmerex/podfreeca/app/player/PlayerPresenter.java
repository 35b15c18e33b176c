package com.belmerex.podfreeca.app.player;

import android.os.Environment;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Episode;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Like;
import com.belmerex.podfreeca.component.timer.TimerServiceConnection;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.model.StreamMode;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class PlayerPresenter {
    /**
     * Must be set before any playback, seek or timer method runs, since they dereference it
     * without a check.
     */
    public TimerServiceConnection timerServiceHelper;
    private final PlayerActivity view;

    public PlayerPresenter(PlayerActivity view) {
        this.view = view;
    }

    public final void setTimerServiceHelper(TimerServiceConnection timerServiceHelper) {
        this.timerServiceHelper = timerServiceHelper;
    }

    private final void startTimerPlayback() {
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        viewModel.setPlaying(true);
        viewModel.setStop(false);
        // Mask 1 leaves the first argument at its default, so the passed null is not used.
        TimerServiceConnection.start$default(timerServiceHelper, null, 1, null);
    }

    private final void toggleTimer() {
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        boolean playing = false;
        if (viewModel.isPlaying()) {
            playing = false;
            // The playing flag is set to the opposite of its value on entry, after the timer call.
            timerServiceHelper.restartTimer();
        } else {
            playing = true;
            timerServiceHelper.pauseTimer();
        }
        viewModel.setPlaying(playing);
    }

    public final void togglePlayback() {
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        // While an advertisement runs, a toggle on a started player does nothing.
        if (!viewModel.isStop()) {
            if (!viewModel.isRunningAdvertisement()) {
                PlayerPresenter.this.toggleTimer();
            }
        } else {
            viewModel.setLoading(true);
            PlayerPresenter.this.startTimerPlayback();
        }
    }

    // Jumps back 15 seconds, but not before the start.
    public final void rewind() {
        timerServiceHelper.rewind();
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        // The view model position moves here only while not playing, for example 40000 to 25000,
        // or 10000 to 0.
        if (!viewModel.isPlaying()) {
            int currentMillis = viewModel.getCurrentMillis();
            viewModel.setCurrentMillis(currentMillis > 15000 ? currentMillis - 15000 : 0);
        }
    }

    // Jumps ahead 15 seconds, but not past the end.
    public final void fastForward() {
        timerServiceHelper.fastForward();
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        // For example current 50000 and total 60000 gives 60000, not 65000.
        if (!viewModel.isPlaying()) {
            int _currentMillis = viewModel.getCurrentMillis();
            int _totalMillis = viewModel.getTotalMillis();
            int goal = _currentMillis + 15000;
            viewModel.setCurrentMillis(goal < _totalMillis ? goal : _totalMillis);
        }
    }

    public final void seekTo(int position) {
        // Requests are dropped while the seek state is not seekable.
        if (view.getSeekState().isSeekable()) {
            timerServiceHelper.seekTo(position);
        }
    }

    // Plays the downloaded file when there is one, else streams the episode.
    public final void selectSource() {
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        // The episode must be set; title "Intro" with id 42 gives "Intro_42" under
        // Downloads/podfreeca.
        String fileName = viewModel.getEpisode().getTitle() + "_" + viewModel.getEpisode().getId();
        final String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/podfreeca/" + fileName;

        File podFile = new File(filePath);
        if (podFile.exists()) {
            viewModel.setStreamingType(StreamMode.OFFLINE);
            viewModel.setLabel(filePath);
        } else {
            // The label keeps its previous value when streaming.
            viewModel.setStreamingType(StreamMode.STREAMING);
        }
    }

    public final void loadEpisodeStation(Function0<Unit> onLoaded) {
        PlayerActivity.PlayerViewModel viewModel = view.getViewModel();
        Long episodeId;
        // The loaded episode's id wins over the stored episode id.
        if (viewModel.getEpisode() != null) {
            Episode episode = viewModel.getEpisode();
            episodeId = episode.getId();
        } else {
            episodeId = viewModel.getEpisodeId();
        }
        // With no id at all nothing is requested and onLoaded is never called.
        if (episodeId != null) {
            long id = episodeId;
            // Mask 12 leaves the last two arguments at their defaults, so the nulls passed there
            // are not used.
            RetrofitModuleKt.subscribe$default(ApiClient.Companion.getApi().getEpisodeStation(id), StationIdentityFirst.INSTANCE, new StationLoadedHandler(view, onLoaded), null, null, 12, null);
        }
    }

    public static void loadEpisodeStation$default(PlayerPresenter presenter, Function0 onLoaded, int mask, Object marker) {
        // Bit 1 of the mask drops onLoaded, so nothing runs after loading.
        presenter.loadEpisodeStation((mask & 1) != 0 ? null : onLoaded);
    }

    // Updates the like state at once and reverts it when the request fails.
    public final PlayerActivity toggleLike(boolean liked) {
        PlayerActivity view = this.view;
        // Marks a like request as pending; the success and error handlers clear it again.
        view.getViewModel().setAdVisible(true);
        if (liked) {
            view.getViewModel().setLiked(false);
            // The cached last episode is kept in step with the view model so both show the same
            // state.
            EpisodeStation station = PlaybackState.instance.getLastEpisode();
            if (station != null) {
                station.setLike(null);
            }
            PodfreecaApi api = ApiClient.Companion.getApi();
            Episode episode = view.getViewModel().getEpisode();
            // Mask 8 keeps the error handler and leaves only the last argument at its default.
            RetrofitModuleKt.subscribe$default(api.unlikeEpisode(episode.getId()), StationIdentitySecond.INSTANCE, new ClearLikePendingOnLike(view), new RestoreLikeOnError(view), null, 8, null);
        } else {
            view.getViewModel().setLiked(true);
            EpisodeStation station = PlaybackState.instance.getLastEpisode();
            if (station != null) {
                station.setLike(new Like());
            }
            PodfreecaApi api = ApiClient.Companion.getApi();
            Episode episode = view.getViewModel().getEpisode();
            RetrofitModuleKt.subscribe$default(api.likeEpisode(episode.getId()), StationIdentityThird.INSTANCE, new ClearLikePendingOnUnlike(view), new RestoreUnlikeOnError(view), null, 8, null);
        }
        return view;
    }
}
