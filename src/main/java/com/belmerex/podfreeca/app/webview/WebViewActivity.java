/*
 * Hosts a WebViewFragment that is configured from the intent extras: URL, title, web-app flag and
 * live-broadcast flag. The Companion helpers build those intents for the login and live-broadcast
 * pages, which open inside this activity. Plain URLs and the login transfer are instead handed to
 * an external ACTION_VIEW handler. A single static pendingCallback is shared by all callers.
 * openUrl, openLoginTransfer and start with a callback each overwrite it, so only the latest
 * callback is kept, and passing null clears it.
 */
package com.belmerex.podfreeca.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import app.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewActivity extends BaseActivity {

    private static Function0<Unit> pendingCallback;
    public static final Companion Companion = new Companion();
    /**
     * The condition compares two different literals, so it is false and authUrl is always the
     * https URL.
     */
    private static final String authUrl = "prod".equals("dev")
            ? "http://auth.afreecatv.com/authorize.php?response_type=code&client_id=YOUR_DEV_CLIENT_ID&redirect_uri=http://test.service.example/success"
            : "https://auth.afreecatv.com/authorize.php?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://redirect.service.example/success";

    private WebViewFragment webFragment;

    @Override
    public void onBackPressed() {
        // Default back handling runs when no fragment was created, or when the fragment's goBack
        // returns true. Otherwise the fragment has consumed the press.
        if (this.webFragment == null || this.webFragment.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Intent intent = getIntent();
        String url = intent.getStringExtra("WebViewActivity.KEY_URL");
        String title = intent.getStringExtra("WebViewActivity.KEY_TITLE");
        boolean isWebApp = intent.getBooleanExtra("WebViewActivity.KEY_IS_WEB_APP", false);
        boolean isLiveBroadcast = intent.getBooleanExtra("WebViewActivity.KEY_IS_LIVE_BROADCAST", false);

        // A missing URL leaves the empty layout in place and webFragment stays null, so back then
        // behaves normally.
        if (url == null) {
            return;
        }

        this.webFragment = new WebViewFragment();
        // The fragment receives the same keys as the intent extras. Absent booleans arrive as
        // false.
        Bundle webFragmentArguments = new Bundle();
        webFragmentArguments.putString("WebViewActivity.KEY_URL", url);
        webFragmentArguments.putString("WebViewActivity.KEY_TITLE", title);
        webFragmentArguments.putBoolean("WebViewActivity.KEY_IS_WEB_APP", isWebApp);
        webFragmentArguments.putBoolean("WebViewActivity.KEY_IS_LIVE_BROADCAST", isLiveBroadcast);
        this.webFragment.setArguments(webFragmentArguments);

        // replace swaps out any fragment already in the container, so a recreated activity still
        // shows a single web fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_webViewFragmentContainer, webFragment)
                .commit();
    }

    // Static forms of the Companion's members for Kotlin callers, which reach the nested class
    // Companion rather than the field of that name.
    public static void openLiveBroadcast(Activity activity, String broadcastLiveUrl) {
        Companion.openLiveBroadcast(activity, broadcastLiveUrl);
    }

    /**
     * Same as openLiveBroadcast, under the start name.
     */
    public static void start(Activity activity, String broadcastLiveUrl) {
        Companion.openLiveBroadcast(activity, broadcastLiveUrl);
    }

    public static void openUrl(Activity activity, String url) {
        // Passing null here clears any callback left by an earlier call.
        Companion.openUrl(activity, url, null);
    }

    public static void openUrl(Activity activity, String url, Function0<Unit> callback) {
        Companion.openUrl(activity, url, callback);
    }

    public static void openLoginTransfer(Activity activity, Function0<Unit> callback) {
        Companion.openLoginTransfer(activity, callback);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity) {
            openLogin(activity);
        }

        /**
         * Opens the login page; the callback runs once the login page closes.
         */
        public final void start(Activity activity, Function0<Unit> callback) {
            // The callback is stored before the activity launches, so it is in place before the
            // login screen opens.
            setPendingCallback(callback);
            openLogin(activity);
        }

        public final Function0<Unit> getPendingCallback() {
            return WebViewActivity.pendingCallback;
        }

        public final void setPendingCallback(Function0<Unit> callback) {
            WebViewActivity.pendingCallback = callback;
        }

        /**
         * 로그인
         * @param activity
         */
        public final void openLogin(Activity activity) {
            // Login opens inside this activity, unlike openUrl, which leaves the app.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("WebViewActivity.KEY_URL", WebViewActivity.authUrl);
            intent.putExtra("WebViewActivity.KEY_TITLE", "로그인");
            intent.putExtra("WebViewActivity.KEY_IS_WEB_APP", false);
            activity.startActivity(intent);
        }

        /**
         * 일반 url 열기
         * @param activity
         * @param url
         * @param callback
         */
        public final void openUrl(Activity activity, String url, Function0<Unit> callback) {
            setPendingCallback(callback);
            // An empty header bundle goes with the view intent, so a browser that reads
            // Browser.EXTRA_HEADERS receives no extra headers.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(Browser.EXTRA_HEADERS, new Bundle());
            activity.startActivity(intent);
        }

        /**
         * 로그인 이관하기
         * @param activity
         * @param callback
         */
        public final void openLoginTransfer(Activity activity, Function0<Unit> callback) {
            setPendingCallback(callback);
            // Combines a fixed app tag with the device values, for example "Podfreeca/1.9.9/43
            // ANDROID/9/28 Pixel 3" for release 9 and SDK 28.
            String userAgent = "Podfreeca/1.9.9/43 ANDROID/" +
                    Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + " " + Build.MODEL;

            String authToken = AuthPreferences.instance.getAuthToken();
            // The token is sent both in the query string and as a header. If getAuthToken returns
            // null, string concatenation writes the text "null" in both places.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                    "https://api.service.example/users/login_transfer?device=" +
                            "2&version=1.9.9&model=" + Build.MODEL + "&osver=" + Build.VERSION.RELEASE +
                            "&mode=starballoon&auth_token=" + authToken)
            );
            Bundle bundle = new Bundle();
            bundle.putString("X-PODFREECA-TOKEN", authToken);
            bundle.putString("X-PODFREECA-USERAGENT", userAgent);

            intent.putExtra(Browser.EXTRA_HEADERS, bundle);
            activity.startActivity(intent);
        }

        /**
         * 라이브 방송 보기
         * @param activity
         * @param broadcastLiveUrl
         */
        public final void openLiveBroadcast(Activity activity, String broadcastLiveUrl) {
            // No web-app extra is set, so onCreate reads it as false.
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("WebViewActivity.KEY_URL", broadcastLiveUrl);
            intent.putExtra("WebViewActivity.KEY_TITLE", "스트리밍");
            intent.putExtra("WebViewActivity.KEY_IS_LIVE_BROADCAST", true);
            activity.startActivity(intent);
        }
    }
}
