/*
 * Handles incoming Firebase Cloud Messaging messages while the user is logged in and turns each
 * data payload into a local notification. onMessageReceived reads the title and scheme keys and
 * picks one of two PendingIntents to MainActivity. It passes that intent to NotificationHelper,
 * then raises the AppPrefs notification flag and posts event 9 on RxBus. Both intents are built
 * through TaskStackBuilder with request code 1003 and FLAG_UPDATE_CURRENT.
 */
package com.belmerex.podfreeca.component.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.model.auth.AuthPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.events.RxBus;
import app.notify.NotificationHelper;
import app.prefs.AppPrefs;

import java.util.Map;

/**
 * Firebase Cloud Messaging에서 새 메시지가 발송될때 실행되는 서비스
 */
public final class PodfreecaFcmService extends FirebaseMessagingService {

    private static String TITLE_KEY = "title";
    private static String SCHEME_KEY = "scheme";

    /**
     * This intent carries no action or data, so every main-screen notification resolves to the
     * same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private PendingIntent createMainPendingIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("MainActivity.KEY_FROM_FCM_PUSH", true);

        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(intent)
                .getPendingIntent(
                        1003,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingIntent == null) throw new NullPointerException();

        return pendingIntent;
    }

    /**
     * The scheme becomes the intent's data URI. Two live pushes with different schemes therefore
     * get separate PendingIntents, even though they share request code 1003.
     */
    private PendingIntent createLivePendingIntent(String scheme) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(scheme));

        PendingIntent pendingIntent = TaskStackBuilder.create(this)
                .addNextIntent(intent)
                .getPendingIntent(
                        1003,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        if (pendingIntent == null) throw new NullPointerException();

        return pendingIntent;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.wtf("PodfreecaFcmService", "From : " + remoteMessage.getFrom());

        // When logged out, the method returns before the payload is read, so no notification is
        // shown, no flag is set and no event is posted.
        if (!AuthPreferences.instance.isLoggedIn()) {
            return;
        }
        // Check if message contains a data payload.
        if (!remoteMessage.getData().isEmpty()) {
            Log.wtf("PodfreecaFcmService", "Message data payload: " + remoteMessage.getData());
            Map<String, String> data =  remoteMessage.getData();
            String title = data.get(TITLE_KEY);
            String scheme = data.get(SCHEME_KEY);

            Log.wtf("PodfreecaFcmService", "Message data payload scheme: " + scheme);


            PendingIntent pendingIntent;
            boolean needCreateMainPendingInent =
                    scheme == null || scheme.length() == 0 || !scheme.contains("live");
            if (needCreateMainPendingInent) {
                pendingIntent = createMainPendingIntent();
            } else {
                pendingIntent = createLivePendingIntent(scheme);
            }


            // title may be null when the payload lacks that key, and it is passed on unchanged.
            NotificationHelper.INSTANCE.showNotification(
                    "팟프리카", title, null, pendingIntent);

            AppPrefs.instance.setNotification(true);
            // 두 번째 인자는 기본값으로 전달한다.
            RxBus.post$default(RxBus.instance, 9, null, 2, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
