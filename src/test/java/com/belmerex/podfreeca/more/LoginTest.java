/*
 * Drives sign-in and sign-out through the More tab of the main screen: a login that finishes when
 * the login page's web view is sent a redirect URL with a code, a logout confirmed in a dialog,
 * and a forced logout after the server ends the session. webView and confirm are static helpers
 * that WebPageTest reuses for web views. The tall screen qualifier lets the More tab lay out all
 * its rows, so the labels the tests tap can be found.
 */
package com.belmerex.podfreeca.more;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.banner.MenuMoreFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.webview.WebViewActivity;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.api.ApiClient;
import kotlin.Unit;

import static com.belmerex.podfreeca.more.MoreTabTest.openMore;
import static com.belmerex.podfreeca.more.MoreTabTest.tap;
import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in through the login page, signing out from the More tab, and the forced logout of an expired session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LoginTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Depth-first search that returns the first WebView in pre-order under view, or null; views
     * that are not ViewGroups end the loop at once.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Answers the dialog that the More tab shows with its OK button. */
    static void confirm(MainActivity main) {
        // Finds the dialog by its "ConfirmDialog" tag and presses its OK button.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        dialog.getView().findViewById(R.id.button_ok).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void loginRowSignsInThroughTheLoginPage() {
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        tap(more.getView(), "로그인이 필요합니다");
        // While logged out, the header row also opens the web screen; reading the intent here
        // consumes it, so the next read sees only the login row's launch.
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(more.getView(), "로그인");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the page to the resumed state, which loads its first URL into the web
        // view.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        WebView web = webView(page.get().getWindow().getDecorView());
        // The first page loaded is the sign-in authorize page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("authorize"));

        // the sign-in service redirects back with its code, as the real page does
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://redirect.service.example/success?code=code-user");
        // Handling the redirect exchanges the code and closes the page.
        TestSupport.waitFor(page.get()::isFinishing);
        // Takes the finished page through the rest of its lifecycle before the test checks the
        // More tab.
        page.pause().stop().destroy();
        // The More tab then shows the signed-in profile name and the logout row.
        TestSupport.waitFor(() -> texts(more.getView()).contains("이청취") && texts(more.getView()).contains("로그아웃"));
        assertTrue(AuthPreferences.INSTANCE.isLoggedIn());
    }

    @Test
    public void logoutRowSignsOutAfterConfirming() {
        TestSupport.login("code-aj");
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        // Waits for the profile to load, so the row reads "로그아웃" before it is tapped.
        TestSupport.waitFor(() -> texts(more.getView()).contains("김AJ"));
        tap(more.getView(), "로그아웃");
        confirm(main);
        TestSupport.waitFor(() -> !AuthPreferences.INSTANCE.isLoggedIn());
        // Idles one simulated second, so UI updates posted with a delay after the logout can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> texts(more.getView()).contains("로그인이 필요합니다") && texts(more.getView()).contains("로그인"));
    }

    @Test
    public void expiredSessionIsLoggedOutAfterTheNotice() {
        TestSupport.login("code-aj");
        // A one-element array, because the lambda can only write to a captured effectively-final
        // variable.
        boolean[] ended = new boolean[1];
        // the server ends the session while the app still holds its token
        ApiClient.logout(() -> {
            ended[0] = true;
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> ended[0]);
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        // With the session ended on the server, the main screen shows a notice dialog; the login
        // is cleared only after OK.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        assertTrue(texts(main.getSupportFragmentManager().findFragmentByTag("ConfirmDialog").getView()).contains("장시간 미접속으로 로그아웃 되었습니다."));
        confirm(main);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> texts(more.getView()).contains("로그인이 필요합니다"));
        assertFalse(AuthPreferences.INSTANCE.isLoggedIn());
    }
}
