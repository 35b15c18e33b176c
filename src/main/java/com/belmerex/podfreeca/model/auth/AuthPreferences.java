/*
 * Keeps login state (auth token, user uid, account id and push token) in the "podfreeca_auth"
 * preference store, with static fields caching the token, uid and id in memory. Getters read the
 * store only while their cache holds the empty value, "" or 0, and setters write both cache and
 * store. login() stores the token and clears ApiClient's Retrofit instances but leaves the uid to
 * setCurrentUid(), while isLoggedIn() needs a non-empty token and a non-zero uid. logout() resets
 * both, and showLoginDialog() asks the user before opening the login web view.
 */
package com.belmerex.podfreeca.model.auth;

import android.support.v4.app.FragmentManager;

import app.BaseActivity;
import app.migration.dialog.ConfirmDialog;
import app.config.api.ApiClient;
import app.events.RxBus;
import app.prefs.PrefStore;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.webview.WebViewActivity;
import com.belmerex.podfreeca.util.SpanUtils;

import kotlin.Unit;

public final class AuthPreferences extends PrefStore {
    /**
     * Static cache shared by every use of the class; a value of 0 makes getCurrentUid() read the
     * store again.
     */
    private static long currentUid;
    public static final AuthPreferences INSTANCE = new AuthPreferences();
    public static final AuthPreferences instance = INSTANCE;
    private static String authToken = "";
    private static String afreecaId = "";

    private AuthPreferences() {
        super("podfreeca_auth");
    }

    public final void setCurrentUid(long uid) {
        currentUid = uid;
        putLong2("Pod.KEY_CURRENT_UID", uid);
    }

    public final String getAuthToken() {
        // An empty cache triggers a store read on every call, so after logout the token keeps
        // being looked up until a non-empty one is set.
        if (authToken.isEmpty()) {
            authToken = getString2("Pod.KEY_AUTH_TOKEN", "");
        }
        return authToken;
    }

    public final void setAuthToken(String value) {
        authToken = value;
        putString2("Pod.KEY_AUTH_TOKEN", value);
        value.length();
    }

    public final boolean isLoggedIn() {
        // both sides are always evaluated
        if (getAuthToken().isEmpty() | getCurrentUid() == 0L) {
            // Clearing both stops a half-set state, such as a token with uid 0, from lingering;
            // passing false shows no dialog.
            logout(false);
            return false;
        }
        return true;
    }

    public final void login(String authentication_token) {
        setAuthToken(authentication_token);
        ApiClient.INSTANCE.clearRetrofits();
    }

    public final String getAfreecaId() {
        if (afreecaId.isEmpty()) {
            afreecaId = getString2("Pod.KEY_AFREECA_ID", "");
        }
        return afreecaId;
    }

    public final void setFcmToken(String value) {
        putString2("Pod.KEY_FCM_TOKEN", value);
    }

    public final void setAfreecaId(String afreecaId) {
        AuthPreferences.afreecaId = afreecaId;
        putString2("Pod.KEY_AFREECA_ID", afreecaId);
    }

    public final long getCurrentUid() {
        if (currentUid == 0L) {
            currentUid = getLong2("Pod.KEY_CURRENT_UID", 0L);
        }
        return currentUid;
    }

    public final void logout(boolean showDialog) {
        // Going through the setters writes "" and 0 to the store as well as the caches, so a later
        // getter's reload also finds the empty values.
        setAuthToken("");
        setCurrentUid(0L);
        if (showDialog) {
            // posts event 2, leaving its second argument at the default
            RxBus.post$default(RxBus.INSTANCE, 2, null, 2, null);
        }
    }

    public final void showLoginDialog(BaseActivity activity) {
        CharSequence confirmMessage = SpanUtils.concat(
                SpanUtils.span("로그인이 필요한 기능 입니다",
                        1.0F, R.color.black_04, 0.0F, false),
                SpanUtils.span("\n로그인 하시겠어요 ?", 0.8F,
                        R.color.black_05__sub_text, 0.0F, false));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(confirmMessage);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The callback is a Kotlin function, hence the Unit return; declining the dialog does
        // nothing.
        dialog.show(supportFragmentManager, confirmed -> {
            if (confirmed) {
                WebViewActivity.Companion.openLogin(activity);
            }
            return Unit.INSTANCE;
        });
    }
}
