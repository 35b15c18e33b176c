// Stand-in for Firebase's FirebaseInstanceId (Firebase is not served for this build): no push token is ever issued.
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null: this build has no push service, so there is no token. */
    public String getToken() {
        return null;
    }
}
