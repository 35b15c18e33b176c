/*
 * Plays one episode from the main screen through a 5-second clip session and follows the queue to
 * its end. An episode is queued first, then the player opens on another; the test checks the
 * stored queue order, the ad, both items in turn and the server's play count. It finishes with the
 * service idle and nothing selected.
 */
package com.belmerex.podfreeca.playback;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.timer.TimerState;
import com.belmerex.podfreeca.model.PlaybackState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.playUntil;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayEpisodeTest {
    /**
     * Five-second clips keep the ad and both episodes short enough to play through within the
     * test.
     */
    @Rule
    public final TestRule playback = Playback.session(5000);

    @Test
    public void playQueuesTheEpisodePlaysTheAdThenEachItemAndStopsAtTheEnd() {
        MainActivity main = Playback.main();
        // Queued before the player opens, so the opened episode has something to be played after
        // it.
        PlaybackState.instance.getEpisodeList().add(episode(5));
        EpisodeStation jazz = episode(3);
        long plays = jazz.getPlays_count();

        PlayerActivity player = Playback.openPlayer(main, jazz);
        // The opened episode goes to the head of the stored queue, ahead of episode 5 that was
        // already there.
        TestSupport.waitFor(() -> Playback.stored().equals(Arrays.asList(3L, 5L)));

        // The opened episode's title replaces the ad once the ad clip ends.
        playUntil(() -> "재즈의 밤".equals(text(player, R.id.textView_episodeName)));
        // The episode is fetched again, so the new count comes from the server and not from this
        // object.
        TestSupport.waitFor(() -> episode(3).getPlays_count() == plays + 1);
        playUntil(() -> "부동산 전망".equals(text(player, R.id.textView_episodeName)));
        // After the last queued item ends, the service goes back to READY.
        playUntil(() -> Playback.service().getState() == TimerState.READY);
        // -1 is the value the session resets to, so no queue item is left selected.
        assertEquals(-1, PlaybackState.instance.getSelectedIndex());
    }
}
