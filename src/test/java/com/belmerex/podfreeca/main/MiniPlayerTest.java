/*
 * Plays a seeded episode through PlayerActivity and checks the player bar on the main screen. The
 * bar is hidden while nothing is queued and shows the episode's texts once the advertisement is
 * over. Bus code 11 hides and shows it, its button pauses playback, and its taps open the player
 * and the playlist. The service run by TestSupport, the episode database and the PlaybackState
 * singleton all outlive a single test. So the test empties them first, and tearDown stops the
 * service and clears the database again.
 */
package com.belmerex.podfreeca.main;

import android.content.Intent;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.play_list.PlayListActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.timer.TimerState;
import com.belmerex.podfreeca.model.DatabaseHolder;
import com.belmerex.podfreeca.model.PlaybackState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.config.api.ApiClient;
import app.events.RxBus;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The player bar under the tabs while an episode plays. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    @Before
    public void setUp() {
        TestSupport.start();
        // Every media source reports a 60 000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare and play without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void playerBarShowsWhatPlaysPausesAndOpensThePlayerAndQueue() {
        // nothing playing: a service restored from an earlier test's saved state is stopped and reset
        TestSupport.runStartedServices().stop();
        TestSupport.runStartedServices().reset();
        MainActivity main = TestSupport.startMain();
        // an empty queue, whatever earlier tests left in it
        TestSupport.inBackground(() -> DatabaseHolder.getDatabase().episodeDao().deleteAll());
        // The queue is emptied, the index set to -1 and the last episode cleared before the bar's
        // GONE state is asserted.
        PlaybackState.instance.setEpisodeList(new ArrayList<>());
        PlaybackState.instance.setSelectedIndex(-1);
        PlaybackState.instance.setLastEpisode(null);
        View bar = main.findViewById(ViewIds.constraintLayout_player);
        assertEquals(View.GONE, bar.getVisibility());
        AtomicReference<EpisodeStation> episode = new AtomicReference<>();
        TestSupport.inBackground(() -> {
            try {
                // The synchronous fetch runs inside the background helper. Its result is handed
                // out through the AtomicReference, because a lambda cannot assign a local
                // variable.
                episode.set(ApiClient.getApi().getEpisode(4).execute().body());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        PlayerActivity.start(main, episode.get());
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started PlayerActivity is built and finished at once. Only its effect on playback is
        // needed here.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        player.finish();
        // the seeded advertisement plays first, then the episode
        TestSupport.waitFor(() -> {
            // Each check idles the looper a second. The loop ends once the timer info's author is
            // empty, the bar is shown and the view model reports no running advertisement.
            idleMainLooper(1, TimeUnit.SECONDS);
            return TestSupport.runStartedServices().getTimerInfo().getAuthor().isEmpty() && bar.isShown() && !main.getViewModel().getRunningAdvertisement();
        });
        assertTrue(main.getTimerServiceHelper().isInState(TimerState.RUNNING));
        // The bar must show exactly these two texts, in this order.
        assertEquals(Arrays.asList("금리 이야기", "경제 브리핑"), TestSupport.texts(bar));

        RxBus.post(11, false);
        TestSupport.waitFor(() -> bar.getVisibility() == View.GONE);
        // A false payload hides the bar and true shows it again.
        RxBus.post(11, true);
        TestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE);

        main.findViewById(ViewIds.imageView_play_pause).performClick();
        // Pausing through the bar's button keeps the bar visible.
        TestSupport.waitFor(() -> main.getTimerServiceHelper().isInState(TimerState.PAUSED));
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        // This view is looked up on the main activity, and its tap must start PlayListActivity.
        main.findViewById(ViewIds.imageView_go_episode).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(PlayListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void tearDown() {
        // Stopping the service and emptying the database again keep this test's playback out of
        // later tests.
        TestSupport.runStartedServices().stop();
        TestSupport.inBackground(() -> DatabaseHolder.getDatabase().episodeDao().deleteAll());
    }
}
