/*
 * Opens the sleep timer from the player while an episode plays. Two seconds are set on the timer
 * screen and started, then the test checks the running timer and its end time. It then waits for
 * playback to stop and for the timer screen's button to return to its first label.
 */
package com.belmerex.podfreeca.playback;

import android.widget.NumberPicker;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.timer.TimerActivity;
import com.belmerex.podfreeca.component.timer.TimerState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.service;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    @Rule
    public final TestRule playback = Playback.session(60_000);

    @Test
    public void playbackStopsWhenTheSetTimePasses() {
        // Playing 61 000 ms takes playback past the one-minute ad into episode 5.
        PlayerActivity player = Playback.openPlayer(Playback.main(), episode(5));
        Playback.playFor(61_000);
        tap(player.findViewById(R.id.ivTimer));
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        // The label the start/cancel button shows while no timer runs.
        TestSupport.waitFor(() -> "시작".equals(text(timer, R.id.tvStartPause)));

        ((NumberPicker) timer.findViewById(R.id.npSecond)).setValue(2);
        tap(timer.findViewById(R.id.tvStartPause));
        // Once started, the same button reads as cancel.
        assertEquals("취소", text(timer, R.id.tvStartPause));
        // The end time lies in the future while playback keeps running.
        assertTrue(service().getEndTimeMillis() > System.currentTimeMillis());
        assertEquals(TimerState.RUNNING, service().getState());

        // When the two seconds pass, the service stops and goes back to READY.
        TestSupport.waitFor(() -> service().getState() == TimerState.READY);
        // And the timer screen's button shows its start label again.
        TestSupport.waitFor(() -> "시작".equals(text(timer, R.id.tvStartPause)));
    }
}
