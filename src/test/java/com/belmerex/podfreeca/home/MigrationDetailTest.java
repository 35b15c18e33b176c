/*
 * Drives the home migration flow under Robolectric: a user logged in as code-home-migration gets
 * the daily popup, opens its detail screen, reads both web views, agrees through the confirmation
 * dialog and lands back on home. The server's popup value is then read directly through the API,
 * so the agreement is checked on both the UI and the server side. The dialog helper is the one
 * lookup used for both the popup and the agreement dialog.
 */
package com.belmerex.podfreeca.home;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;


import app.config.api.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MigrationDetailTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void detailFromTheDailyPopupAgreesAndGoesHome() {
        TestSupport.login("code-home-migration");
        MainActivity main = TestSupport.startMain();
        // Both the fragment and its view must exist before the click below, since a fragment can
        // be added before its view is created.
        TestSupport.waitFor(() -> dialog(main, "") != null && dialog(main, "").getView() != null);
        dialog(main, "").getView().findViewById(R.id.tv_detail).performClick();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MigrationFragment_sd") != null);
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("MigrationFragment_sd");
        // Runs main-looper tasks posted up to one second ahead, so the detail screen's delayed
        // loading happens before the web views are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> detail.getView() != null
                && shadowOf((WebView) detail.getView().findViewById(R.id.wb_mig_detail_top)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) detail.getView().findViewById(R.id.wb_mig_detail_top)).getLastLoadDataWithBaseURL().data.contains("이전 동의"));
        assertTrue(shadowOf((WebView) detail.getView().findViewById(R.id.wb_mig_detail_bottom)).getLastLoadDataWithBaseURL().data.contains("옮겨지지 않습니다"));

        detail.getView().findViewById(R.id.tv_detail_agree).performClick();
        TestSupport.waitFor(() -> dialog(main, "AlertDialogButtonFragment") != null && dialog(main, "AlertDialogButtonFragment").getView() != null);
        DialogFragment agree = dialog(main, "AlertDialogButtonFragment");
        // a user answers once the dialog's own status check has filled in its question
        TestSupport.waitFor(() -> ((TextView) agree.getView().findViewById(R.id.textView_message)).length() > 0);
        agree.getView().findViewById(R.id.button_ok).performClick();
        TestSupport.waitFor(() -> agree.getView().findViewById(R.id.button_close).isShown());
        agree.getView().findViewById(R.id.button_close).performClick();
        // Agreeing removes the detail screen, and home's search icon being shown confirms the user
        // is back on home.
        TestSupport.waitFor(() -> !detail.isAdded());
        assertTrue(main.findViewById(R.id.imageView_search).isShown());

        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        String[] popup = new String[1];
        TestSupport.inBackground(() -> {
            try {
                popup[0] = String.valueOf(ApiClient.INSTANCE.getApi().getMigrationPopup().execute().body().getPopup());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // String.valueOf turns a null popup field into the text "null", so a null value fails this
        // comparison.
        assertEquals("", popup[0]);
    }

    /**
     * Returns null when no fragment has the tag, and throws ClassCastException if the tagged
     * fragment is not a DialogFragment.
     */
    private static DialogFragment dialog(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
