package com.belmerex.podfreeca.component.fcm;

import android.util.Log;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app.main.UnitNoopCallback;
import com.belmerex.podfreeca.app.main.UserNoopCallback;
import com.belmerex.podfreeca.model.auth.AuthPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.config.api.ApiClient;

/**
 * FCM 토큰이 갱신되면 로그인 상태일 때 새 토큰을 저장한다.
 */
public final class FcmInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Runs whenever Firebase issues a new token for this install.
     */
    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        String token = instance.getToken();

        // A null token throws here, so nothing is logged or stored for it.
        if (token == null) throw new NullPointerException();

        Log.wtf("FcmInstanceIdService", "Refreshed token: " + token);

        // The token is stored and sent only while logged in; a refresh while logged out is dropped.
        if (AuthPreferences.instance.isLoggedIn()) {
            sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token) {
        AuthPreferences.instance.setFcmToken(token);
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().updateUserPushToken(token), UserNoopCallback.INSTANCE, UnitNoopCallback.INSTANCE, null, null);
    }

}
