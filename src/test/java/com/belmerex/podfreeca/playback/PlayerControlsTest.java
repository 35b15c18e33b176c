/*
 * Works each control on the player screen while one-minute clips play, and checks the service, the
 * on-screen times and the server. A paused episode is resumed. Then the seek bar, the skip
 * buttons, the speed label, the like button, the donate and cheer buttons and the station name are
 * used in turn. Each later step relies on the position and state the earlier ones left, so the
 * order matters.
 */
package com.belmerex.podfreeca.playback;

import android.support.v4.app.Fragment;
import android.widget.SeekBar;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.donation.DonationActivity;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.timer.TimerState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belmerex.podfreeca.playback.Playback.at;
import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.service;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    @Rule
    public final TestRule playback = Playback.session(60_000);

    @Test
    public void controlsDriveTheServiceAndTheServer() {
        // Liking goes to the server for this user.
        TestSupport.login("code-user");
        MainActivity main = Playback.main();
        PlayerActivity player = Playback.pausedAfterTheAd(main, episode(2));
        // The button that paused the episode resumes it.
        tap(player.findViewById(R.id.imageView_play_pause));
        TestSupport.waitFor(() -> service().getState() == TimerState.RUNNING);

        SeekBar seekBar = player.findViewById(R.id.seekBar_progress);
        TestSupport.waitFor(() -> seekBar.getMax() == 60_000);
        // The listener is called in the order a drag gives: start tracking, set progress, stop
        // tracking.
        SeekBar.OnSeekBarChangeListener seeking = shadowOf(seekBar).getOnSeekBarChangeListener();
        seeking.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30_000);
        seeking.onStopTrackingTouch(seekBar);
        // Left time is duration minus position: 60 000 - 30 000 ms shows as 00:00:30.
        TestSupport.waitFor(() -> "00:00:30".equals(text(player, R.id.textView_leftTime)));
        // Seeking does not pause playback.
        assertEquals(TimerState.RUNNING, service().getState());

        // The forward button moves 30 000 to 45 000 ms; at() allows up to 3 000 ms more for time
        // that passed meanwhile.
        tap(player.findViewById(R.id.imageView_afterTime));
        TestSupport.waitFor(() -> at(45_000));
        // The back button returns from 45 000 to 30 000 ms.
        tap(player.findViewById(R.id.imageView_preTime));
        TestSupport.waitFor(() -> at(30_000));

        // One tap on the speed label sets 1.2, both on the label and in the service's info.
        tap(player.findViewById(R.id.textView_speed));
        TestSupport.waitFor(() -> "× 1.2".equals(text(player, R.id.textView_speed)));
        assertEquals(1.2f, service().getTimerInfo().getPlaybackSpeed(), 0f);

        // The first tap sets the server's like for episode 2, and the second clears it to null.
        tap(player.findViewById(R.id.imageView_likeButton));
        TestSupport.waitFor(() -> episode(2).getLike() != null);
        tap(player.findViewById(R.id.imageView_likeButton));
        TestSupport.waitFor(() -> episode(2).getLike() == null);

        tap(player.findViewById(R.id.imageView_donateButton));
        // Donate opens DonationActivity; the intent is consumed here, so the next check sees only
        // cheer's.
        assertEquals(DonationActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        tap(player.findViewById(R.id.imageView_cheerButton));
        assertEquals(EpisodeDetailActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // The station name closes the player and shows the station page on the main screen.
        tap(player.findViewById(R.id.textView_broadcastName));
        assertTrue(player.isFinishing());
        TestSupport.waitFor(() -> stationShown(main) != null);
        // The station page is given station id 1 in its arguments.
        assertEquals(1L, stationShown(main).getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
    }

    /**
     * Returns the first BroadcastingFragment the main screen holds, or null while none has been
     * added.
     */
    private static Fragment stationShown(MainActivity main) {
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (shown instanceof BroadcastingFragment) {
                return shown;
            }
        }
        return null;
    }
}
