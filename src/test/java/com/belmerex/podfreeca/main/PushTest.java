/*
 * Checks push handling against the fake server from TestSupport: that the push token reaches the
 * server, and how an incoming data message becomes a notification. Each test starts from
 * TestSupport.start() in setUp. receive builds the messaging service with a message intent, and
 * posted reads the notifications the shadow NotificationManager holds. The second test needs a
 * fixed order: a push while logged out, then a login and the main screen, then a push and a tap on
 * its notification, then a live push whose tap target is checked separately.
 */
package com.belmerex.podfreeca.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.noti_list.NotiListActivity;
import com.belmerex.podfreeca.component.fcm.PodfreecaFcmService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import app.config.api.ApiClient;
import app.prefs.AppPrefs;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the token the app uploads, and a message that arrives. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Reads every notification recorded by Robolectric's shadow of the system NotificationManager,
     * so the tests can inspect what the app posted without a real status bar.
     */
    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Firebase hands a data message to the app's messaging service. */
    private static void receive(String title, String scheme) {
        // The extras copy the data payload keys a push carries ("from", "title", "scheme"); the
        // service reads title and scheme to build the notification.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), PodfreecaFcmService.class)
                .putExtra("from", "sender").putExtra("title", title).putExtra("scheme", scheme);
        // Creates the service and delivers the intent through startCommand, as the system would
        // when a message arrives.
        Robolectric.buildService(PodfreecaFcmService.class, message).create().startCommand(0, 1);
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void theMainScreenUploadsThePushToken() {
        TestSupport.login("code-park");
        TestSupport.inBackground(() -> {
            try {
                // Stores "old" on the server first, so the server only holds the device token
                // afterwards if the main screen uploaded it.
                ApiClient.getApi().updateUserPushToken("old").execute();
            } catch (IOException e) {
                // A failed request fails the test here instead of letting a stale token make the
                // later check pass or fail for the wrong reason.
                throw new AssertionError(e);
            }
        });
        TestSupport.startMain();
        // The token is read after startMain, and the wait below passes only once row 3 of the fake
        // users table holds this same value.
        String token = FirebaseInstanceId.getInstance().getToken();
        TestSupport.waitFor(() -> token.equals(TestSupport.server().row("users", 3).get("push_token").getAsString()));
    }

    @Test
    public void aPushIsShownMarkedNewAndItsTapOpensTheList() {
        receive("댓글이 달렸습니다", "podfreeca://episodes/2");
        // With no login, receiving the same message must post nothing.
        assertTrue("logged out: nothing", posted().isEmpty());

        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        receive("댓글이 달렸습니다", "podfreeca://episodes/2");
        // Entry 0 is the first notification posted after login; its content text must equal the
        // message title.
        Notification notification = posted().get(0);
        assertEquals("댓글이 달렸습니다", shadowOf(notification).getContentText());
        // A received push sets the new-notification flag, and the open main screen shows its "new"
        // image for it.
        assertTrue(AppPrefs.instance.isNotification());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.imageView_new).getVisibility());

        // The intent stored in the notification's PendingIntent is what a tap would send, so
        // launching MainActivity with it stands in for the tap.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntents()[0];
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        TestSupport.waitFor(() -> true);
        // MainActivity started from a tapped push forwards to the notification list, and opening
        // it clears the new-notification flag.
        assertEquals(NotiListActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPrefs.instance.isNotification());

        receive("라이브 시작", "podfreeca://live_broadcast?broad_no=1001&bj_id=ajkim&station_title=T");
        // The assertions pass only if entry 0 now holds the live message's notification, whose tap
        // is a VIEW intent carrying the live_broadcast scheme.
        Intent live = shadowOf(posted().get(0).contentIntent).getSavedIntents()[0];
        assertEquals(Intent.ACTION_VIEW, live.getAction());
        assertEquals("live_broadcast", live.getData().getHost());
    }
}
