/*
 * Runs episode playback as a foreground service driven by string commands, keeping a TimerInfo
 * whose state (READY, RUNNING, PAUSED, STOPPED) decides what each command does. Starting first
 * fetches advertisements, then re-enters startEpisode, which picks the episode, may play a random
 * advertisement before it, prepares AudioPlayer's primary player and restarts the TimerScheduler
 * ticker. The ticker calls back onTick and onProgress, which accumulate time, report position to
 * progress listeners, persist state and enforce the optional end time. Each state change is
 * announced through notifyStateChanged and saved with TimerStateSyncer, and tryRestore rebuilds
 * the session from that saved state. Album art is loaded with Glide through AsyncUtilKt.workInBack
 * and cached in icon for the notification.
 */
package com.belmerex.podfreeca.component.timer;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._Application;
import com.belmerex.podfreeca.component.server.response.Advertisement;
import com.belmerex.podfreeca.component.server.response.Episode;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.Station;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.util.AppLog;
import com.belmerex.podfreeca.util.AsyncUtilKt;
import com.belmerex.podfreeca.util.EpisodePathsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.DimensionsKt;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Implements TimerScheduler.TimerListener so the ticker it creates can call onTick, onSecond and
 * onProgress; the state-changing methods are synchronized on the service instance, which
 * serializes commands, player callbacks and ticker-driven stops.
 */
public final class TimerService extends Service implements TimerScheduler.TimerListener {
    static {
        // Creates a Companion that holds nothing and is not stored anywhere.
        new Companion(null);
    }

    /**
     * Ticker of the current session: replaced on each start or restore, stopped on pause and stop,
     * shut down and cleared in reset.
     */
    private TimerScheduler ticker;
    /**
     * Cached notification art; updateNotification loads it again only while this is null.
     */
    private Bitmap icon;
    /**
     * Absolute time in ms from System.currentTimeMillis() after which onProgress stops playback;
     * -1 means no limit.
     */
    private long endTimeMillis = -1L;
    /**
     * Advertisements from the last successful fetch; a failed fetch leaves the previous contents
     * in place.
     */
    private final List<Advertisement> advertisements = new ArrayList<>();

    /**
     * Called when the player completes an episode: advances to the episode whose dbOrder is one
     * past the last episode's, or to dbOrder 1 when there is no last episode.
     */
    private synchronized void refreshEpisodeOnPlay() {
        int selectedIndex = PlaybackState.instance.getSelectedIndex();
        List<EpisodeStation> episodeList = PlaybackState.instance.getEpisodeList();
        int dbOrder = 0;
        // A null list counts as size 0. Example: with 5 episodes and selectedIndex 4 (the last),
        // playback stops instead of starting another.
        if (selectedIndex + 1 >= (episodeList != null ? episodeList.size() : 0)) {
            stop();
        } else {
            Episode lastEpisode = PlaybackState.instance.getLastEpisode();
            if (lastEpisode != null) {
                dbOrder = lastEpisode.getDbOrder();
            }
            // Example: a last episode with dbOrder 3 leads to startEpisode(4), which looks the
            // next episode up by dbOrder rather than by list position.
            dbOrder++;
            startEpisode(dbOrder);
        }
    }

    /**
     * While running, checks that the last played episode is still in the episode list; if it is
     * gone playback stops, and listeners are told the resulting state either way.
     */
    private synchronized void refresh() {
        AppLog.log("TimerService refresh is called / command : " + getState().name());

        if (TimerState.RUNNING == this.getState()) {
            EpisodeStation current = null;
            for (EpisodeStation station : PlaybackState.instance.getEpisodeList()) {
                Episode lastEpisode = PlaybackState.instance.getLastEpisode();
                if (lastEpisode != null && station.getId() == lastEpisode.getId()) {
                    current = station;
                    break;
                }
            }

            if (current == null) {
                stop();
            }

            notifyStateChanged(this.getState());
        }
    }

    /**
     * Asks TimerStateSyncer for the saved TimerInfo and rebuilds the session inside its callback.
     */
    private synchronized void tryRestore() {
        TimerStateSyncer.factory.create().restoreState(
                new TimerStateSyncer.OnTimerInfoListener() {

                    @Override
                    public void onTimerInfoLoaded(TimerInfo timerInfo) {
                        AppLog.log("TimerService onTimerStateRestored is called");
                        // Nothing was playing when the state was saved, so the service ends
                        // itself.
                        if (TimerState.READY == timerInfo.getState()) {
                            stopSelf();
                        } else {
                            TimerService.this.timerInfo = timerInfo;
                            // Clearing author means a restored session resumes the episode and
                            // never an advertisement, and it lets pause() act again.
                            timerInfo.setAuthor("");
                            TimerService.this.ticker = new TimerScheduler(TimerService.this);
                            TimerService.this.ticker.start();
                            // For a running session the player is rebuilt from the saved audio
                            // source, speed and position, and its completion advances to the next
                            // episode as in a fresh start.
                            if (TimerState.RUNNING == timerInfo.getState()) {
                                class RestoreForegroundTask extends Lambda implements Function0 {
                                    RestoreForegroundTask() {
                                        super(0);
                                    }

                                    @Override
                                    public Object invoke() {
                                        loadAndStartForeground();
                                        return Unit.INSTANCE;
                                    }

                                    public void loadAndStartForeground() {
                                        Bitmap icon;
                                        try {
                                            icon = Glide.with(_Application.contextHolder.getAppContext())
                                                    .asBitmap()
                                                    .load(timerInfo.getBroadcastId())
                                                    .apply(new RequestOptions()
                                                            .override(DimensionsKt.dip(TimerService.this, 74),
                                                                    DimensionsKt.dip(TimerService.this, 74)))
                                                    .submit()
                                                    .get();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A failed art load leaves the icon null; the
                                            // foreground notification is still posted, just
                                            // without art.
                                            icon = null;
                                        }
                                        // The foreground notification shares its id with every
                                        // notify call in this class, so later updates replace it
                                        // rather than adding a second one.
                                        startForeground(1044481,
                                                TimerNotifier.INSTANCE.buildNotification(
                                                        TimerService.this.getState(),
                                                        timerInfo.getDuration(),
                                                        icon,
                                                        timerInfo.getTitle(),
                                                        timerInfo.getSubtitle()));
                                        // The art loaded above is only a local, so the icon field
                                        // may still be null here and updateNotification then loads
                                        // the art a second time and caches it.
                                        updateNotification();
                                    }
                                }

                                AsyncUtilKt.workInBack(new RestoreForegroundTask());
                                AudioPlayer.Builder builder = new AudioPlayer.Builder();
                                builder.setSourceUrl(timerInfo.getImageUrl());
                                builder.setSpeed2(timerInfo.getPlaybackSpeed());
                                builder.setPosition(timerInfo.getIndex());
                                builder.prepare();
                                AudioPlayer.getPrimaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public final void onCompletion(MediaPlayer mediaPlayer) {
                                       refreshEpisodeOnPlay();
                                    }
                                });
                                // Announces the restored state to listeners and saves it again.
                                setState(TimerService.this, TimerService.this.getState());
                                TimerStateSyncer.factory.create().saveState(TimerService.this.getState(), timerInfo);
                            } else if (TimerState.PAUSED == timerInfo.getState()) {
                                // pause() acts only when the state reads RUNNING, so resume()
                                // comes first to let it stop the ticker just started, post the
                                // notification and save the state.
                                TimerService.this.getTimerInfo().resume();
                                TimerService.this.pause();
                            } else if (TimerState.STOPPED == timerInfo.getState()) {
                                // stop() acts only in RUNNING or PAUSED, so pause() first moves
                                // the info into a state stop() accepts; stop() then releases the
                                // player and resets the session to READY.
                                TimerService.this.getTimerInfo().pause();
                                TimerService.this.stop();
                            }
                        }
                    }
                });
    }


    /**
     * Reposts the notification with the cached art or, when none is cached, loads it with Glide in
     * the background, caches it and posts then; the last argument tells buildNotification whether
     * an advertisement is playing.
     */
    private void updateNotification() {
        if (this.icon != null) {
            NotificationManagerCompat.from(this).notify(
                    1044481,
                    TimerNotifier.INSTANCE.buildNotification(this.getState(), timerInfo.getDuration(), this.icon, timerInfo.getTitle(), timerInfo.getSubtitle(), timerInfo.getAuthor().length() > 0));
        } else {
            class IconNotificationTask extends Lambda implements Function0 {
                IconNotificationTask() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    loadAndNotify();
                    return Unit.INSTANCE;
                }

                public void loadAndNotify() {
                    try {

                        // On failure the field keeps its previous value, null here, and the
                        // notification is posted without art.
                        TimerService.this.icon = Glide.with(_Application.contextHolder.getAppContext())
                                .asBitmap()
                                .load(timerInfo.getBroadcastId())
                                .apply(new RequestOptions()
                                        .override(DimensionsKt.dip(TimerService.this, 74),
                                                DimensionsKt.dip(TimerService.this, 74)))
                                .submit()
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NotificationManagerCompat.from(TimerService.this).notify(
                            1044481,
                            TimerNotifier.INSTANCE.buildNotification(TimerService.this.getState(), timerInfo.getDuration(),
                                    TimerService.this.icon, timerInfo.getTitle(), timerInfo.getSubtitle(), timerInfo.getAuthor().length() > 0));
                }
            }

            AsyncUtilKt.workInBack(new IconNotificationTask());
        }
    }

    /**
     * Removes the end time, so onProgress no longer stops playback on its own.
     */
    public final void clearEndTime() {
        this.endTimeMillis = -1L;
    }

    /**
     * Pausing is refused while an advertisement's audio is the source (author non-empty).
     */
    public final synchronized void pause() {
        if (timerInfo.getAuthor().length() > 0) {
            return;
        }

        // Only a running session pauses: the ticker stops so onTick no longer adds time, then the
        // notification, the player, the listeners and the saved state follow.
        if (TimerState.RUNNING == this.getState()) {
            if (this.ticker != null) {
                this.ticker.stop();
            }

            timerInfo.pause();
            this.startForeground(1044481, TimerNotifier.INSTANCE.buildNotification(this.getState(), timerInfo.getDuration(), this.icon, timerInfo.getTitle(), timerInfo.getSubtitle()));
            updateNotification();
            AudioPlayer.pause2();
            notifyStateChanged(this.getState());
            TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
        }
    }

    /**
     * Turns a STOPPED session into a fresh READY one: leaves the foreground and removes its
     * notification, shuts down and drops the ticker, and swaps in a new READY TimerInfo.
     */
    public final synchronized void reset() {
        if (TimerState.STOPPED == this.getState()) {
            this.stopForeground(true);
            if (this.ticker != null) {
                this.ticker.shutdown();
            }

            this.ticker = null;
            timerInfo = TimerInfo.factory.create(TimerState.READY);
            notifyStateChanged(this.getState());
            TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
        }
    }

    /**
     * Resumes a paused session: ticker, notification with art loaded afresh in the background,
     * primary player, listeners and saved state, in that order.
     */
    public final synchronized void restart() {
        if (TimerState.PAUSED == this.getState()) {
            timerInfo.resume();
            if (this.ticker != null) {
                this.ticker.start();
            }

            class RestartForegroundTask extends Lambda implements Function0 {
                RestartForegroundTask() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    loadAndStartForeground();
                    return Unit.INSTANCE;
                }

                public void loadAndStartForeground() {

                    Bitmap icon;
                    try {
                         icon = Glide.with(_Application.contextHolder.getAppContext())
                                .asBitmap()
                                .load(timerInfo.getBroadcastId())
                                .apply(new RequestOptions()
                                        .override(DimensionsKt.dip(TimerService.this, 74),
                                                DimensionsKt.dip(TimerService.this, 74)))
                                .submit()
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        icon = null;
                    }
                    startForeground(1044481,
                            TimerNotifier.INSTANCE.buildNotification(TimerService.this.getState(), timerInfo.getDuration(),
                                    icon, timerInfo.getTitle(), timerInfo.getSubtitle()));
                    updateNotification();
                }
            }

            AsyncUtilKt.workInBack(new RestartForegroundTask());
            AudioPlayer.startPrimaryPlayer();
            notifyStateChanged(this.getState());
            TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
        }
    }

    /**
     * Jumps 15 seconds ahead, clamped to the duration. Example: at 50,000 ms of 60,000 the target
     * 65,000 is past the end, so it seeks to 60,000.
     */
    public final synchronized void seekForward() {
        MediaPlayer mediaPlayer = AudioPlayer.getPrimaryPlayer();
        int index = mediaPlayer.getCurrentPosition();
        int count = mediaPlayer.getDuration();
        int target = index + 15000;
        if (target < count) {
            this.seekTo2(target);
        } else {
            this.seekTo2(count);
        }

    }

    /**
     * Jumps 15 seconds back, clamped at 0. Example: at 20,000 ms it seeks to 5,000; at 12,000 ms
     * it seeks to 0.
     */
    public final synchronized void seekBackward() {
        int index = AudioPlayer.getPrimaryPlayer().getCurrentPosition();
        if (index > 15000) {
            this.seekTo2(index - 15000);
        } else {
            this.seekTo2(0);
        }

    }

    /**
     * Ends a running or paused session; in any other state nothing happens, so a second call has
     * no effect.
     */
    public final synchronized void stop() {
        AppLog.log("TimerService stop is called / command : " + getState().name());

        if (TimerState.RUNNING == this.getState() || TimerState.PAUSED == this.getState()) {
            this.stopForeground(true);
            if (this.ticker != null) {
                this.ticker.stop();
            }
            timerInfo.stop();
            // The player is stopped and released, so a later start must build a new one through
            // AudioPlayer.Builder.
            AudioPlayer.stopPrimaryPlayer();
            AudioPlayer.releasePrimaryPlayer();
            notifyStateChanged(this.getState());
            TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
            // Clearing the selection makes the next start without a dbOrder begin at index 0, and
            // clearing the end time drops the limit.
            PlaybackState.instance.setSelectedIndex(-1);
            this.endTimeMillis = -1L;
            // reset() acts only when the state is STOPPED, so it runs last, after timerInfo.stop()
            // and the save.
            this.reset();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.log("TimerService onBind is called");
        return new TimerService.TimerBinder(this);
    }

    /**
     * Dispatches on the KEY_COMMAND extra; a missing intent or command is treated as a restore
     * request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent != null ? intent.getStringExtra("TimerService.KEY_COMMAND") : null;
        AppLog.log("TimerService onStartCommand is called / command : " + command);
        if (command != null) {
            switch (command) {
                case "TimerService.COMMAND_TRY_RESTORE":
                    this.tryRestore();
                    break;
                case "TimerService.COMMAND_REFRESH":
                    this.refresh();
                    break;
                case "TimerService.COMMAND_RESTART":
                    this.restart();
                    break;
                case "TimerService.COMMAND_STOP":
                    this.stop();
                    break;
                case "TimerService.COMMAND_AF":
                    this.seekForward();
                    break;
                case "TimerService.COMMAND_BF":
                    this.seekBackward();
                    break;
                case "TimerService.COMMAND_PAUSE":
                    this.pause();
                    break;
                case "TimerService.COMMAND_RESET":
                    this.reset();
                    break;
                case "TimerService.COMMAND_SPEED":
                    // Mask bit 1 drops the speed argument, so the stored playback speed is applied
                    // to the player again.
                    changeSpeed$default(this, null, 1, null);
                    break;
                case "TimerService.COMMAND_START":
                    // Without the extra, -1 makes startEpisode play the currently selected index.
                    int dbOrder = intent != null ? intent.getIntExtra("TimerService.KEY_EPISODE_DB_ORDER_ID", -1) : -1;
                    this.startEpisode(dbOrder);
                    break;
                default:
                    break;
            }
        } else {
            this.tryRestore();
        }
        // 1 is Service.START_STICKY: the system may recreate the service after killing it and pass
        // a null intent, which the else branch above routes to tryRestore.
        return 1;
    }

    /**
     * Runs in two passes. When not running, it creates a RUNNING TimerInfo and fetches
     * advertisements, and both the success and the error callback call startEpisode(dbOrder)
     * again; that pass, now RUNNING, picks the episode, fills timerInfo, decides whether an
     * advertisement plays first, prepares the player and restarts the ticker. Calling it while
     * running switches straight to the requested episode.
     */
    private synchronized void startEpisode(final int dbOrder) {
        AppLog.log("TimerService start is called / command : " + getState().name());

        if (TimerState.RUNNING == this.getState()) {
            EpisodeStation episodeStation;
            // A dbOrder other than -1 takes the first episode with that dbOrder; if none matches,
            // element stays null, the selection becomes indexOf(null), and the method returns
            // below without playing anything.
            if (dbOrder != -1) {
                Iterator<EpisodeStation> iterator = PlaybackState.instance.getEpisodeList().iterator();

                EpisodeStation element;
                while (true) {
                    if (iterator.hasNext()) {
                        element = iterator.next();
                        if (element.getDbOrder() != dbOrder) {
                            continue;
                        }
                        break;
                    }
                    element = null;
                    break;
                }

                PlaybackState.instance.setSelectedIndex(PlaybackState.instance.getEpisodeList().indexOf(element));
                episodeStation = element;
            } else {
                // Example: with 3 episodes and selected index 3 the list is exhausted, so playback
                // stops instead of starting an episode.
                if (PlaybackState.instance.getSelectedIndex() == PlaybackState.instance.getEpisodeList().size()) {
                    this.stop();
                    return;
                }
                episodeStation = PlaybackState.instance.getEpisodeList().get(PlaybackState.instance.getSelectedIndex());
            }

            if (episodeStation == null) {
                return;
            }

            PlaybackState.instance.setLastEpisode(episodeStation);
            // The selection receives the episode's dbOrder, overriding the list position set
            // above.
            PlaybackState.instance.setSelectedIndex(episodeStation.getDbOrder());
            // timerInfo gets the episode id through setDuration, the episode title, and the
            // station title as subtitle; a missing station throws NullPointerException.
            timerInfo.setDuration(episodeStation.getId());
            timerInfo.setTitle(episodeStation.getTitle());
            Station station1 = episodeStation.getStation();
            if (station1 == null) {
                throw new NullPointerException();
            }
            timerInfo.setSubtitle(station1.getTitle());

            // Art comes from the local image file when it exists, otherwise from the station's
            // img; the audio source likewise prefers the downloaded file over the episode's audio
            // URL.
            String imagePath = EpisodePathsKt.getImagePath(episodeStation);
            if (!(new File(imagePath)).exists()) {
                Station station = episodeStation.getStation();
                if (station == null) {
                    throw new NullPointerException();
                }

                imagePath = station.getImg();
            }

            timerInfo.setBroadcastId(imagePath);
            String downloadPath = EpisodePathsKt.getDownloadPath(episodeStation);
            timerInfo.setImageUrl((new File(downloadPath)).exists() ? downloadPath : episodeStation.getAudio());
            // With advertisements loaded, one is picked uniformly at random; its audio URL goes
            // into author, and null fields become empty strings or -1, so author ends up empty
            // only when no usable advertisement audio exists.
            if (advertisements.size() != 0) {
                Advertisement episodeResult = advertisements.get(new Random().nextInt(advertisements.size()));

                String audio = episodeResult.getAudio();
                timerInfo.setAuthor(audio == null ? "" : audio);

                Long advertisementId = episodeResult.getId();
                timerInfo.setEpisodeId(advertisementId != null ? advertisementId : -1L);

                String title = episodeResult.getTitle();
                timerInfo.setBroadcastName(title == null ? "" : title);

                String link = episodeResult.getLink();
                timerInfo.setThumbnailUrl(link == null ? "" : link);

                String img = episodeResult.getImg();
                timerInfo.setChannelName(img == null ? "" : img);

            } else {
                timerInfo.setAuthor("");
            }
            // a downloaded episode is played without an advertisement
            if ((new File(downloadPath)).exists()) {
                timerInfo.setAuthor("");
            }

            // The previous ticker is shut down before it is replaced, so two never run at once.
            if (this.ticker != null) {
                this.ticker.shutdown();
            }

            this.ticker = new TimerScheduler(this);
            this.ticker.start();
            // Unlike the restore and restart tasks, this one stores the loaded art in the icon
            // field, so the updateNotification that follows reuses it instead of loading it again.
            class StartForegroundTask extends Lambda implements Function0 {
                StartForegroundTask() {
                    super(0);
                }

                public void loadAndStartForeground() {

                    try {
                        TimerService.this.icon = Glide.with(_Application.contextHolder.getAppContext())
                                .asBitmap()
                                .load(timerInfo.getBroadcastId())
                                .apply(new RequestOptions()
                                        .override(DimensionsKt.dip(TimerService.this, 74),
                                                DimensionsKt.dip(TimerService.this, 74)))
                                .submit()
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TimerService.this.startForeground(1044481,
                            TimerNotifier.INSTANCE.buildNotification(TimerService.this.getState(), timerInfo.getDuration(),
                                    TimerService.this.icon, timerInfo.getTitle(), timerInfo.getSubtitle(), timerInfo.getAuthor().length() > 0));
                    updateNotification();
                }

                @Override
                public Object invoke() {
                    loadAndStartForeground();
                    return Unit.INSTANCE;
                }

            }
            AsyncUtilKt.workInBack(new StartForegroundTask());
            // Empty author: the episode plays straight away; a player error stops the session and
            // completion moves on to the next episode.
            if (timerInfo.getAuthor().length() == 0) {
                AudioPlayer.Builder builder = new AudioPlayer.Builder();
                builder.setSourceUrl(timerInfo.getImageUrl());
                builder.setSpeed2(timerInfo.getPlaybackSpeed());
                builder.prepare();
                AudioPlayer.getPrimaryPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        TimerService.this.stop();

                        return true;
                    }
                });
                AudioPlayer.getPrimaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mediaPlayer) {

                        refreshEpisodeOnPlay();
                    }
                });
                updateNotification();
            } else {
                // Otherwise the advertisement audio is prepared first, with no speed set. Its
                // error and its completion both clear author and prepare the episode in the same
                // way, so the episode follows whether the advertisement finishes or fails.
                AudioPlayer.Builder builder = new AudioPlayer.Builder();
                builder.setSourceUrl(timerInfo.getAuthor());
                builder.prepare();
                AudioPlayer.getPrimaryPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer createPlayer, int what, int extra) {
                        // The error is only reported to Crashlytics; returning true below marks it
                        // handled, so MediaPlayer does not also call the advertisement's
                        // completion listener.
                        Crashlytics.logException(new IllegalAccessError("mediaPlayer err : what - " + what + " extra - " + extra));
                        timerInfo.setAuthor("");
                        AudioPlayer.Builder builder = new AudioPlayer.Builder();
                        builder.setSourceUrl(timerInfo.getImageUrl());
                        builder.setSpeed2(timerInfo.getPlaybackSpeed());
                        builder.prepare();
                        AudioPlayer.getPrimaryPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                TimerService.this.stop();

                                return true;
                            }
                        });
                        AudioPlayer.getPrimaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mediaPlayer) {
                                refreshEpisodeOnPlay();
                            }
                        });
                        updateNotification();

                        return true;
                    }
                });
                AudioPlayer.getPrimaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer ann) {
                        // Clearing author before rebuilding the player lets pause() work again and
                        // makes progress and notifications report the episode rather than the
                        // advertisement.
                        timerInfo.setAuthor("");
                        AudioPlayer.Builder builder = new AudioPlayer.Builder();
                        builder.setSourceUrl(timerInfo.getImageUrl());
                        builder.setSpeed2(timerInfo.getPlaybackSpeed());
                        builder.prepare();
                        AudioPlayer.getPrimaryPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                TimerService.this.stop();

                                return true;
                            }
                        });
                        AudioPlayer.getPrimaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public final void onCompletion(MediaPlayer mediaPlayer) {
                                refreshEpisodeOnPlay();
                            }
                        });
                        updateNotification();
                    }
                });
            }

            // Once set up, listeners and saved state see RUNNING, and fetchStation is called with
            // the episode's id.
            this.notifyStateChanged(this.getState());
            TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
            ApiClient.INSTANCE.fetchStation(episodeStation.getId());
        } else {
            // A fresh start with no selection begins at index 0.
            if (PlaybackState.instance.getSelectedIndex() == -1) {
                PlaybackState.instance.setSelectedIndex(0);
            }

            // Swapping in a RUNNING TimerInfo before the fetch is what sends the callback's
            // re-entry into the playing branch; it also discards the previous session's TimerInfo.
            timerInfo = TimerInfo.factory.create(TimerState.RUNNING);

            class AdvertisementsLoadedCallback extends Lambda implements Function1 {
                AdvertisementsLoadedCallback() {
                    super(1);
                }

                public final void onAdvertisementsLoaded(ArrayList<Advertisement> it) {
                    // Replaces the list with the fetched advertisements, then re-enters with the
                    // same dbOrder.
                    advertisements.clear();
                    advertisements.addAll(it);
                    startEpisode(dbOrder);
                }

                @Override
                public Object invoke(Object list) {
                    onAdvertisementsLoaded((ArrayList) list);
                    return Unit.INSTANCE;
                }
            }
            class AdvertisementsErrorCallback extends Lambda implements Function2 {
                AdvertisementsErrorCallback() {
                    super(2);
                }

                public final void onError(ErrorRes res, Throwable error) {
                    // On failure playback still starts, using whatever advertisements an earlier
                    // fetch left.
                    startEpisode(dbOrder);
                }

                @Override
                public Object invoke(Object res, Object error) {
                    onError((ErrorRes) res, (Throwable) error);
                    return Unit.INSTANCE;
                }
            }
            // AdvertisementIdentity is a function that returns its list argument unchanged.
            RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getAdvertisements(),
                    AdvertisementIdentity.INSTANCE, new AdvertisementsLoadedCallback(),
                    new AdvertisementsErrorCallback(), null);

        }

    }

    /**
     * Each ticker tick adds to timerInfo's accumulated time, which onProgress reports as used
     * milliseconds.
     */
    @Override
    public void onTick() {
        timerInfo.accumulateTime();
    }

    /**
     * No per-second work is done.
     */
    @Override
    public void onSecond() {
    }

    /**
     * For each progress listener, while the player is playing, copies position and duration into
     * timerInfo, reports them with the accumulated time and the advertisement flag, and saves
     * state; nothing is reported while the player is not playing, and with no listeners nothing is
     * saved here.
     */
    @Override
    public void onProgress() {
        synchronized (this.progressListeners) {
            for (TimerService.TimerProgressListener listener : this.progressListeners) {
                MediaPlayer mediaPlayer = AudioPlayer.getPrimaryPlayer();

                if (mediaPlayer.isPlaying()) {
                    int count = mediaPlayer.getDuration();
                    int index = mediaPlayer.getCurrentPosition();
                    timerInfo.setIndex(index);
                    timerInfo.setCount(count);
                    listener.onProgress(timerInfo.getAccumulatedTime(), count, index, timerInfo.getAuthor().length() > 0);
                    TimerStateSyncer.factory.create().saveState(this.getState(), timerInfo);
                }
            }

            // Example: with endTimeMillis set 30 minutes ahead, the first progress callback after
            // that moment calls stop(); the value -1 never triggers.
            if (this.endTimeMillis != -1L && this.endTimeMillis < System.currentTimeMillis()) {
                this.stop();
            }
        }

    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    /**
     * Expects an absolute System.currentTimeMillis() value; stop() and clearEndTime() put back -1.
     */
    public final void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public final TimerInfo getTimerInfo() {
        return timerInfo;
    }

    /**
     * Starts READY and is replaced wholesale by startEpisode, reset and tryRestore, so a TimerInfo
     * obtained earlier from getTimerInfo() may no longer be the live one.
     */
    private TimerInfo timerInfo = TimerInfo.factory.create(TimerState.READY);

    /**
     * State lives only in timerInfo, so replacing that object changes the state without any
     * transition call.
     */
    public final TimerState getState() {
        return timerInfo.getState();
    }

    /**
     * Kotlin default-argument bridge: when bit 1 of mask is set, speed is ignored and null is
     * passed.
     */
    public static void changeSpeed$default(TimerService service, Float speed, int mask, Object marker) {

        service.changeSpeed((mask & 1) != 0 ? null : speed);
    }

    /**
     * A null argument reapplies the stored speed. From API 23 the primary player's PlaybackParams
     * are updated in place; below that, the audio source is loaded into a new SoundPool and
     * SoundLoadCompleteListener plays it at that speed once loading completes.
     */
    public final synchronized void changeSpeed(Float speedValue) {
        MediaPlayer mediaPlayer = AudioPlayer.getPrimaryPlayer();

            float speed = speedValue != null ? speedValue : timerInfo.getPlaybackSpeed();
            this.timerInfo.setPlaybackSpeed(speed);
            if (Build.VERSION.SDK_INT >= 23) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            }
            else
            {
                AppLog.log("aaaaaaaa changeSpeed");
                SoundPool soundPool = new SoundPool(4, 3, 100);
                int sound = soundPool.load(timerInfo.getImageUrl(), 1);
                AudioPlayer.getMaxVolume(3);

                soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(soundPool, sound, speed));


            }



    }

    /**
     * These static helpers read and write private fields and call private methods of the given
     * service.
     */
    public static void setIcon(TimerService service, Bitmap bitmap) {
        service.icon = bitmap;
    }

    public static void setTimerInfo(TimerService service, TimerInfo timerInfo) {
        service.timerInfo = timerInfo;
    }

    public static void setTicker(TimerService service, TimerScheduler timerScheduler) {
        service.ticker = timerScheduler;
    }

    public static void refreshEpisodeOnPlay(TimerService service){
        service.refreshEpisodeOnPlay();
    }

    public static void updateNotification(TimerService service){
        service.updateNotification();
    }

    public static void startEpisode(TimerService service, int dbOrder){
        service.startEpisode(dbOrder);
    }

    /**
     * Changes nothing in timerInfo; it only announces the given state to the listeners.
     */
    public static void setState(TimerService service, TimerState state){
        service.notifyStateChanged(state);
    }

    public static TimerInfo getTimerInfo(TimerService service) {
        return service.timerInfo;
    }

    public static TimerScheduler getTicker(TimerService service) {
        return service.ticker;
    }

    public static List getAdvertisements(TimerService service) {
        return service.advertisements;
    }

    public static Bitmap getIcon(TimerService service) {
        return service.icon;
    }

    /**
     * Position is in milliseconds on the primary player; both seek helpers clamp before calling
     * it.
     */
    public final synchronized void seekTo2(int position) {
        AudioPlayer.getPrimaryPlayer().seekTo(position);
    }


    /**
     * Calls the one callback matching the state on every registered listener, holding the list's
     * lock so registrations wait until dispatch ends.
     */
    private final void notifyStateChanged(TimerState state) {
        synchronized (this.stateListeners) {
            if (TimerState.READY == state) {
                for (TimerService.TimerStateListener stateListener : stateListeners) {
                    stateListener.onReady();
                }
            } else if (TimerState.RUNNING == state) {
                for (TimerService.TimerStateListener stateListener : stateListeners) {
                    stateListener.onRunning();
                }
            } else if (TimerState.PAUSED == state) {
                for (TimerService.TimerStateListener stateListener : stateListeners) {
                    stateListener.onPaused();
                }
            } else if (TimerState.STOPPED == state) {
                for (TimerService.TimerStateListener stateListener : stateListeners) {
                    stateListener.onStopped();
                }
            }
        }
    }

    /**
     * Each list is guarded by its own monitor in add, remove and dispatch.
     */
    private final ArrayList<TimerService.TimerStateListener> stateListeners = new ArrayList<>();
    private final ArrayList<TimerService.TimerProgressListener> progressListeners = new ArrayList<>();

    /**
     * Null is ignored; a listener added twice is called twice, and one remove drops only one
     * occurrence.
     */
    public final void addStateListener(TimerService.TimerStateListener listener) {
        if (listener != null) {
            TimerService.TimerStateListener listenerLet = listener;
            synchronized (this.stateListeners) {
                this.stateListeners.add(listenerLet);
            }
        }
    }

    public final void addProgressListener(TimerService.TimerProgressListener listener) {
        if (listener != null) {
            TimerProgressListener listenerLet = listener;
            synchronized (this.progressListeners) {
                this.progressListeners.add(listenerLet);
            }
        }
    }

    public final void removeStateListener(TimerService.TimerStateListener listener) {
        if (listener != null) {
            TimerService.TimerStateListener listenerLet = listener;
            synchronized (this.stateListeners) {
                this.stateListeners.remove(listenerLet);
            }
        }
    }

    public final void removeProgressListener(TimerService.TimerProgressListener listener) {
        if (listener != null) {
            TimerService.TimerProgressListener listenerLet = listener;
            synchronized (this.progressListeners) {
                this.progressListeners.remove(listenerLet);
            }
        }
    }

    /**
     * Holds no members; the static initializer creates one and discards it.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Holds the service it was created with; getService returns it to the bound client.
     */
    public final class TimerBinder extends Binder {
        private TimerService service;

        public final TimerService getService() {
            return this.service;
        }

        public TimerBinder(TimerService timerService) {
            this.service = timerService;
        }
    }

    /**
     * usedMilliseconds is the accumulated ticker time, totalMilliseconds the player duration,
     * usedSize the current player position in ms, and the flag is true while an advertisement's
     * audio is the source.
     */
    public interface TimerProgressListener {
        void onProgress(long usedMilliseconds, int totalMilliseconds, int usedSize, boolean isAdvertisementPlaying);
    }

    /**
     * Exactly one of these fires per notifyStateChanged call, matching the announced state.
     */
    public interface TimerStateListener {
        void onReady();

        void onRunning();

        void onPaused();

        void onStopped();
    }
}
