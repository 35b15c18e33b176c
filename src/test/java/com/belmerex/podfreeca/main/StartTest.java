/*
 * Exercises what happens at app start: how the splash screen forwards a push it was opened with,
 * and how the answers to the server's "status" and "config" requests stop or force an update. Each
 * test changes at most one fake server response through putSingle and restores the old value in a
 * finally block, so later tests see the default answers. splashNext pumps the main looper until
 * the splash has started another activity and then takes that intent.
 */
package com.belmerex.podfreeca.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.UpdateCheckDialog;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.splash.SplashActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.migration.dialog.ConfirmDialog;
import app.prefs.AppPrefs;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** What the start asks the server: whether the service has ended, and the newest app version. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.start();
        // Marks the app as already run before each test, so every test starts from the state of a
        // returning user.
        AppPrefs.instance.setFirstRun(false);
    }

    /** Opens the splash as the system tray does for a push, and returns the screen it starts. */
    private static Intent splashNext(Activity splash) {
        // Each check idles the main looper for one simulated second, so work the splash schedules
        // with a delay runs; peek leaves the intent in place until the wait is over.
        TestSupport.waitFor(() -> {
            idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent, so a second call on the same splash would
        // not return it again.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static SplashActivity splash(String title, String scheme) {
        // A launcher-style ACTION_MAIN intent with the push's title and scheme extras, the way a
        // tap in the tray opens the splash.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("title", title).putExtra("scheme", scheme);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashHandsAPushToTheMainScreen() {
        Intent main = splashNext(splash("댓글이 달렸습니다", "podfreeca://episodes/2"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An ordinary scheme goes to MainActivity, which receives a flag saying it came from a
        // push.
        assertTrue(main.getBooleanExtra("MainActivity.KEY_FROM_FCM_PUSH", false));

        // A live_broadcast scheme skips the main screen: the splash starts a VIEW intent whose
        // data is the scheme string exactly as received.
        Intent live = splashNext(splash("라이브", "podfreeca://live_broadcast?broad_no=1001"));
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals("podfreeca://live_broadcast?broad_no=1001", live.getDataString());
    }

    @Test
    public void anEndedServiceSendsUsersToTheSuccessorsStorePage() {
        // putSingle returns the previous response, which the finally block puts back even if an
        // assertion fails.
        JsonElement old = TestSupport.server().putSingle("status", new JsonParser().parse("{\"result\": true}"));
        try {
            // Null title and scheme make this a plain launch, with no push to forward.
            SplashActivity splash = splash(null, null);
            TestSupport.waitFor(() -> splash.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialog));
            ConfirmDialog dialog = (ConfirmDialog) splash.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ConfirmDialog).findFirst().get();
            assertTrue(((TextView) dialog.getView().findViewById(ViewIds.textView_message)).getText().toString().contains("서비스가 종료"));
            // The ended-service dialog cannot be dismissed, so the user can only go on through OK.
            assertTrue(!dialog.isCancelable());
            dialog.getView().findViewById(ViewIds.button_ok).performClick();
            TestSupport.waitFor(() -> true);
            // OK opens the successor app's store page and finishes the splash.
            assertEquals("market://details?id=me.podty.android", shadowOf(splash).getNextStartedActivity().getDataString());
            assertTrue(splash.isFinishing());
        } finally {
            TestSupport.server().putSingle("status", old);
        }
    }

    @Test
    public void aNewerVersionForcesTheUpdate() {
        // "2.0.0" is higher than 1.9.9, the app version the More tab shows, so the main screen
        // must show UpdateCheckDialog.
        JsonElement old = TestSupport.server().putSingle("config", new JsonParser().parse("{\"android_version\": \"2.0.0\"}"));
        try {
            MainActivity main = TestSupport.startMain();
            TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateCheckDialog") != null);
            UpdateCheckDialog dialog = (UpdateCheckDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateCheckDialog");
            dialog.getView().findViewById(ViewIds.button_ok).performClick();
            // OK finishes the main screen and opens the app's own store page.
            TestSupport.waitFor(main::isFinishing);
            assertEquals("market://details?id=com.belmerex.podfreeca", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            TestSupport.server().putSingle("config", old);
        }
    }
}
