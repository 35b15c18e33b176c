// Stand-in for Firebase's FirebaseInstanceId (Firebase is not served for this build): issues one random push token per process.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This install's push token; it never changes, so no refresh is ever told. */
    public String getToken() {
        return token;
    }
}
