/*
 * Presenter behind PlayerActivity that turns user actions into calls on the timer service
 * connection and writes the resulting state into the activity's view model. Play, pause, seek and
 * skip all dereference timerServiceHelper, so setTimerServiceHelper must run before any of them.
 * loadEpisodeStation fetches the station from the API and hands it to StationLoadedHandler.
 * toggleLike flips the like state locally first and lets the callback lambdas clear the pending
 * flag or revert the change.
 */
package com.belmerex.podfreeca.app.player;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Episode;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Like;
import com.belmerex.podfreeca.component.timer.TimerServiceConnection;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.model.StreamMode;
import com.belmerex.podfreeca.util.EpisodePathsKt;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class PlayerPresenter {
    public TimerServiceConnection timerServiceHelper;
    private final PlayerActivity view;

    public PlayerPresenter(PlayerActivity view) {
        this.view = view;
    }

    public final void setTimerServiceHelper(TimerServiceConnection timerServiceHelper) {
        this.timerServiceHelper = timerServiceHelper;
    }

    private final void startTimerPlayback() {
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        viewModel.setPlaying(true);
        viewModel.setStop(false);
        timerServiceHelper.startPlayback();
    }

    private final void toggleTimer() {
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        boolean playing = false;
        // Each branch stores the opposite of the current playing flag: while playing it calls
        // restartTimer and sets playing to false, otherwise it calls pauseTimer and sets playing
        // to true.
        if (viewModel.isPlaying()) {
            playing = false;
            timerServiceHelper.restartTimer();
        } else {
            playing = true;
            timerServiceHelper.pauseTimer();
        }
        viewModel.setPlaying(playing);
    }

    public final void togglePlayback() {
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        // Three cases: when stopped, it shows loading and starts playback; when not stopped with
        // no advertisement, it toggles the timer; when not stopped during an advertisement, it
        // does nothing.
        if (!viewModel.isStop()) {
            if (!viewModel.getRunningAdvertisement()) {
                PlayerPresenter.this.toggleTimer();
            }
        } else {
            viewModel.setLoading(true);
            PlayerPresenter.this.startTimerPlayback();
        }
    }

    // Jumps back 15 seconds, but not before the start.
    public final void rewind() {
        // stopTimer runs in every case, but the position moves only while not playing: 20000 ms
        // becomes 5000 ms, and 9000 ms clamps to 0.
        timerServiceHelper.stopTimer();
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        if (!viewModel.isPlaying()) {
            int currentMillis = viewModel.getCurrentMillis();
            viewModel.setCurrentMillis(currentMillis > 15000 ? currentMillis - 15000 : 0);
        }
    }

    // Jumps ahead 15 seconds, but not past the end.
    public final void fastForward() {
        // resumeTimer runs in every case, but the position moves only while not playing: with a
        // total of 60000 ms, 30000 becomes 45000 and 50000 clamps to 60000.
        timerServiceHelper.resumeTimer();
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        if (!viewModel.isPlaying()) {
            int _currentMillis = viewModel.getCurrentMillis();
            int _totalMillis = viewModel.getTotalMillis();
            int goal = _currentMillis + 15000;
            viewModel.setCurrentMillis(goal < _totalMillis ? goal : _totalMillis);
        }
    }

    public final void seekTo(int position) {
        // Requests are dropped while an advertisement plays.
        if (!view.getViewModel().getRunningAdvertisement()) {
            timerServiceHelper.seekToPosition(position);
        }
    }

    // Plays the downloaded file when there is one, else streams the episode.
    public final void selectSource() {
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        // The episode must be set; title "Intro" with id 42 gives "Intro_42" under
        // Downloads/podfreeca, the path the service plays from.
        final String filePath = EpisodePathsKt.getDownloadPath(viewModel.getEpisodeStation());

        // Only the file's existence is checked. The label is set to the full path in offline mode
        // only, and the streaming branch leaves it unchanged.
        File podFile = new File(filePath);
        if (podFile.exists()) {
            viewModel.setStreamingType(StreamMode.OFFLINE);
            viewModel.setLabel(filePath);
        } else {
            viewModel.setStreamingType(StreamMode.STREAMING);
        }
    }

    public final void loadEpisodeStation(Function0<Unit> onLoaded) {
        PlayerActivity.ViewModel viewModel = view.getViewModel();
        Long episodeId;
        // The id of a loaded station wins over the bare episode id. If neither is set, no request
        // is made and onLoaded never runs.
        if (viewModel.getEpisodeStation() != null) {
            Episode episode = viewModel.getEpisodeStation();
            episodeId = episode.getId();
        } else {
            episodeId = viewModel.getEpisodeId();
        }
        if (episodeId != null) {
            long id = episodeId;
            // StationIdentityFirst returns its argument unchanged. StationLoadedHandler caches the
            // station in PlaybackState, binds it to the view model, and then calls onLoaded if it
            // is not null.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getEpisode(id), StationIdentityFirst.INSTANCE, new StationLoadedHandler(view, onLoaded), null, null);
        }
    }

    /**
     * Default-argument bridge: when bit 1 of mask is set, the caller omitted onLoaded and null is
     * used instead. For example, mask 1 loads with no callback, while mask 0 keeps the given one.
     */
    public static void loadEpisodeStation$default(PlayerPresenter presenter, Function0 onLoaded, int mask, Object marker) {
        presenter.loadEpisodeStation((mask & 1) != 0 ? null : onLoaded);
    }

    // Updates the like state at once and reverts it when the request fails.
    public final PlayerActivity toggleLike(boolean liked) {
        PlayerActivity view = this.view;
        // adVisible is raised before the request and cleared by whichever callback runs, on
        // success or on error.
        view.getViewModel().setAdVisible(true);
        // liked is the state before the tap, so true sends an unlike and false sends a like. The
        // view model and the cached last episode are updated before any response arrives; the
        // episode station must be set, since its id is read without a null check.
        if (liked) {
            view.getViewModel().setLike(false);
            EpisodeStation station = PlaybackState.instance.getLastEpisode();
            if (station != null) {
                station.setLike(null);
            }
            PodfreecaApi api = ApiClient.INSTANCE.getApi();
            Episode episode = view.getViewModel().getEpisodeStation();
            // On failure, RestoreLikeOnError puts the liked state back in the view model and the
            // cache.
            RetrofitModuleKt.on(api.unlikeEpisode(episode.getId()), StationIdentitySecond.INSTANCE, new ClearLikePendingOnLike(view), new RestoreLikeOnError(view), null);
        } else {
            view.getViewModel().setLike(true);
            EpisodeStation station = PlaybackState.instance.getLastEpisode();
            if (station != null) {
                station.setLike(new Like());
            }
            PodfreecaApi api = ApiClient.INSTANCE.getApi();
            Episode episode = view.getViewModel().getEpisodeStation();
            // On failure, RestoreUnlikeOnError clears the like again in the view model and the
            // cache.
            RetrofitModuleKt.on(api.likeEpisode(episode.getId()), StationIdentityThird.INSTANCE, new ClearLikePendingOnUnlike(view), new RestoreUnlikeOnError(view), null);
        }
        return view;
    }
}
