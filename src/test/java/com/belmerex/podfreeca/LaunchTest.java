/*
 * Two start-up tests. One follows the launcher intent through at most five activities, driving the
 * main looper and the test server until each screen starts the next, and requires the last opened
 * screen to be MainActivity. The other seeds the stored queue, reruns the application's onCreate
 * and checks the queue PlaybackState loads and the notification channel.
 */
package com.belmerex.podfreeca;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.belmerex.podfreeca.app._Application;
import com.belmerex.podfreeca.app.splash.SplashActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.DatabaseHolder;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.model.station.EpisodeDao;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: from the manifest's launcher intent, against the API server
 * replacement, following each screen that opens and printing what it shows. The README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void server() {
        TestSupport.start();
    }

    @Test
    public void startsFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof _Application);
        System.out.println("app: " + app.getClass().getName() + " against " + System.getProperty("podfreeca.api.url"));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        List<String> opened = new ArrayList<>();
        // The walk ends when a screen starts nothing, or after five screens, so a loop between
        // screens cannot run forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume, as a launch does.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            opened.add(type.getSimpleName());
            // Advances the main looper clock three seconds so messages posted with a delay during
            // setup run.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            TestSupport.waitFor(() -> true);
            // the splash moves on once the server has answered its end-of-service check
            TestSupport.waitFor(() -> {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                // Other screens pass at once; peek leaves the started intent in place for
                // getNextStartedActivity below.
                return !(activity instanceof SplashActivity) || shadowOf(activity).peekNextStartedActivity() != null;
            });
            System.out.println("screen " + type.getName() + ": " + TestSupport.texts(activity.getWindow().getDecorView()));
            // Consumes the next started intent; null ends the walk unless the skip tap below
            // starts one.
            intent = shadowOf(activity).getNextStartedActivity();
            View skip = activity.findViewById(ViewIds.textView_skip);
            if (intent == null && skip != null) {
                // the first run's intro: a user taps skip
                skip.performClick();
                Activity intro = activity;
                TestSupport.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        assertEquals("MainActivity", opened.get(opened.size() - 1));
    }

    @Test
    public void applicationMakesTheChannelAndLoadsTheStoredQueueInDbOrder() {
        TestSupport.inBackground(() -> {
            EpisodeDao queue = DatabaseHolder.getDatabase().episodeDao();
            queue.deleteAll();
            // dbOrder 30, 10, 20 for ids 21, 22, 23, so in dbOrder the queue is 22, 23, 21.
            queue.insert(DatabaseTest.episode(21, 30), DatabaseTest.episode(22, 10), DatabaseTest.episode(23, 20));
        });
        // Emptied first so the wait below sees only what onCreate loads.
        PlaybackState.instance.setEpisodeList(new ArrayList<>());
        RuntimeEnvironment.getApplication().onCreate();
        TestSupport.waitFor(() -> PlaybackState.instance.getEpisodeList().size() == 3
                && PlaybackState.instance.getEpisodeList().get(0).getId() == 22);
        List<EpisodeStation> list = PlaybackState.instance.getEpisodeList();
        assertEquals(22, list.get(0).getId());
        assertEquals(21, list.get(2).getId());
        // Id 21 was stored with dbOrder 30 but comes back with 2, its place in the list, so
        // loading renumbers dbOrder by position.
        assertEquals(2, list.get(2).getDbOrder());
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // getNotificationChannel returns null when onCreate made no channel with this id.
        assertNotNull(notifications.getNotificationChannel("p_channel_01"));
    }
}
