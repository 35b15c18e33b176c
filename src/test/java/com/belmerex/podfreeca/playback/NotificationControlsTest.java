/*
 * Checks the playback notification: its previous and next buttons, play and pause, a tap on it,
 * and close. It works with the service that the Playback rule sets up. shown inflates the posted
 * notification's custom RemoteViews into a real view, so the test can read its icons and click its
 * buttons, and each call reads what is currently posted. The steps depend on order: the episode
 * plays for a while first, then the buttons move the position and the state, and close comes last.
 */
package com.belmerex.podfreeca.playback;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.timer.TimerState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.service;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationControlsTest {
    @Rule
    public final TestRule playback = Playback.session(60_000);

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1044481);
    }

    /** The notification as the status bar shows it: its custom view, laid out. */
    private static View shown() {
        Context context = RuntimeEnvironment.getApplication();
        // RemoteViews.apply inflates a new view on each call, so a view from an earlier call does
        // not follow later updates to the notification.
        return posted().contentView.apply(context, new FrameLayout(context));
    }

    private static int icon(View notification, int id) {
        // Returns the drawable resource the shadow recorded for the ImageView, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) notification.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationButtonsDriveTheServiceAndItsTapOpensThePlayer() {
        MainActivity main = Playback.main();
        PlayerActivity player = Playback.openPlayer(main, episode(4));
        // Plays for 61,000 ms before checking the buttons; the test then waits until the left
        // button is shown.
        Playback.playFor(61_000);
        TestSupport.waitFor(() -> "금리 이야기".equals(text(player, R.id.textView_episodeName)));
        TestSupport.waitFor(() -> shown().findViewById(R.id.button_left).getVisibility() == View.VISIBLE);
        View notification = shown();
        assertEquals(R.drawable.ic_noti_bf_black, icon(notification, R.id.button_left));
        assertEquals(R.drawable.ic_noti_af_black, icon(notification, R.id.button_right));

        // The test expects the right button to move playback to 15,000 ms and the left one back to
        // 0.
        tap(notification.findViewById(R.id.button_right));
        TestSupport.waitFor(() -> Playback.at(15_000));
        tap(notification.findViewById(R.id.button_left));
        TestSupport.waitFor(() -> Playback.at(0));
        tap(notification.findViewById(R.id.button_play_pause));
        TestSupport.waitFor(() -> service().getState() == TimerState.PAUSED);
        // Inflates the notification again after the pause, so the tap uses the button of the view
        // that is posted now.
        tap(shown().findViewById(R.id.button_play_pause));
        TestSupport.waitFor(() -> service().getState() == TimerState.RUNNING);

        Intent[] opened = shadowOf(posted().contentIntent).getSavedIntents();
        // Takes the last saved intent of the content PendingIntent, the one a tap on the
        // notification would send now.
        Intent open = opened[opened.length - 1];
        PlayerActivity reopened = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        TestSupport.waitFor(() -> "금리 이야기".equals(text(reopened, R.id.textView_episodeName)));

        tap(shown().findViewById(R.id.button_x));
        // Close returns the service to READY.
        TestSupport.waitFor(() -> service().getState() == TimerState.READY);
    }
}
