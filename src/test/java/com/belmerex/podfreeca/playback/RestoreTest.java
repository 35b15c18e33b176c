/*
 * Plays episode 1 past its ad, skips 15 seconds ahead, then acts out a process death. The audio
 * player is released and a new service instance is started with no intent. The test checks that
 * this new service plays the same episode from the saved position. The saved position in
 * TimerPreference is what links the two service instances.
 */
package com.belmerex.podfreeca.playback;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.timer.TimerPreference;
import com.belmerex.podfreeca.component.timer.TimerService;
import com.belmerex.podfreeca.component.timer.TimerState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.audio.AudioPlayer;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    /**
     * Built by hand in the test, so it is stopped in tearDown; the rule's own stop goes through
     * Playback.service().
     */
    private TimerService restarted;

    @Rule
    public final TestRule playback = Playback.session(60_000);

    @After
    public void tearDown() {
        restarted.stop();
    }

    @Test
    public void aRestartedServicePlaysTheSavedEpisodeFromItsPosition() {
        MainActivity main = Playback.main();
        EpisodeStation talk = episode(1);
        PlayerActivity player = Playback.openPlayer(main, talk);
        // The ad lasts 60 000 ms, so 61 000 ms carries playback into the episode.
        Playback.playFor(61_000);
        TestSupport.waitFor(() -> "스마트폰 이야기".equals(text(player, R.id.textView_episodeName)));
        tap(player.findViewById(R.id.imageView_afterTime));
        // Skipping forward moves the saved position to 15 000 ms or more, the position the restart
        // must resume from.
        TestSupport.waitFor(() -> TimerPreference.provider.getInstance().getCurrentPosition() >= 15_000);

        // The system kills the process with its player, and restarts the sticky service with no intent.
        AudioPlayer.releasePrimaryPlayer();
        restarted = Robolectric.buildService(TimerService.class).create().get();
        // A null intent is what a sticky service gets on restart; 2 is the start id.
        restarted.onStartCommand(null, 0, 2);

        // The new service plays on its own, from around 15 000 ms (at() allows 3 000 ms more).
        TestSupport.waitFor(() -> AudioPlayer.getPrimaryPlayer().isPlaying() && Playback.at(15_000));
        assertEquals(TimerState.RUNNING, restarted.getState());
        assertEquals("스마트폰 이야기", restarted.getTimerInfo().getTitle());
        assertEquals(talk.getAudio(), restarted.getTimerInfo().getImageUrl());
    }
}
