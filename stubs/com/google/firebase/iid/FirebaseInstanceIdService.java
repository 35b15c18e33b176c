// Stand-in for Firebase's FirebaseInstanceIdService (Firebase is not served for this build); only the members this app calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service told of token refreshes; with no push service here, no refresh ever comes. */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
