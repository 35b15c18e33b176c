package com.belmerex.podfreeca.playback;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.timer.TimerService;
import com.belmerex.podfreeca.component.timer.TimerState;
import com.belmerex.podfreeca.model.DatabaseHolder;
import com.belmerex.podfreeca.model.PlaybackState;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;

import static org.robolectric.Shadows.shadowOf;

/** What the playback tests share: an empty queue, the server's episodes, the player as the lists open it, and the clock the audio runs on. */
final class Playback {
    private Playback() {
    }

    /** Around each test: the app's start with every clip this long, and playback stopped at its end. */
    static TestRule session(int clipMillis) {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset(clipMillis);
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /** Makes every audio URL of the server a clip of this length to the shadow MediaPlayer. */
    private static void reset(int clipMillis) {
        TestSupport.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(clipMillis, 0));
    }

    /** Opens the main screen, then empties the queue that the app restored at its start (what earlier tests left). */
    static MainActivity main() {
        MainActivity main = TestSupport.startMain();
        emptyQueue();
        return main;
    }

    private static void emptyQueue() {
        TestSupport.inBackground(() -> DatabaseHolder.getDatabase().episodeDao().deleteAll());
        PlaybackState.instance.setEpisodeList(new ArrayList<>());
        PlaybackState.instance.setSelectedIndex(-1);
        PlaybackState.instance.setLastEpisode(null);
    }

    static EpisodeStation episode(long id) {
        AtomicReference<EpisodeStation> episode = new AtomicReference<>();
        TestSupport.inBackground(() -> {
            try {
                episode.set(ApiClient.getApi().getEpisode(id).execute().body());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return episode.get();
    }

    /** Opens the player as the episode lists do. */
    static PlayerActivity open(Activity from, EpisodeStation episode) {
        PlayerActivity.start(from, episode);
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Opens the player as the episode lists do, and waits until the service plays the ad before the episode. */
    static PlayerActivity openPlayer(Activity from, EpisodeStation episode) {
        PlayerActivity player = open(from, episode);
        TestSupport.waitFor(() -> service().getState() == TimerState.RUNNING && "광고".equals(text(player, R.id.textView_broadcastName)));
        return player;
    }

    /** Opens the player on the episode, lets the ad before it end, then pauses the episode with the player's button. */
    static PlayerActivity pausedAfterTheAd(Activity from, EpisodeStation episode) {
        PlayerActivity player = openPlayer(from, episode);
        playFor(61_000);
        TestSupport.waitFor(() -> episode.getTitle().equals(text(player, R.id.textView_episodeName)));
        tap(player.findViewById(R.id.imageView_play_pause));
        TestSupport.waitFor(() -> service().getState() == TimerState.PAUSED);
        return player;
    }

    /** Stops what a test left playing and empties the queue, so that neither carries over to the next test. */
    static void stop() {
        service().stop();
        emptyQueue();
    }

    /** The ids in the queue table, in its order. */
    static List<Long> stored() {
        List<Long> ids = new ArrayList<>();
        TestSupport.inBackground(() -> DatabaseHolder.getDatabase().episodeDao().getAll().forEach(e -> ids.add(e.getId())));
        return ids;
    }

    static TimerService service() {
        return TestSupport.runStartedServices();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the audio clock run on, and hands the service what the app sent it meanwhile. */
    static void playFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        service();
    }

    /** Lets the audio clock run on in small steps, handing the service what the app sent it, until the condition holds. */
    static void playUntil(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            playFor(100);
            return condition.getAsBoolean();
        });
    }

    /** Whether the audio stands at this position, give or take the time the steps before took. */
    static boolean at(int millis) {
        int position = AudioPlayer.getPrimaryPlayer().getCurrentPosition();
        return position >= millis && position < millis + 3000;
    }

    /** Taps a view as a user does, then hands the service what the app sent it. */
    static void tap(View view) {
        TestSupport.tap(view);
        service();
    }
}
