/*
 * Checks that the home tab's live row opens WebViewActivity and that back closes it. The test
 * waits for the home tab to show the row, taps it with MoreTabTest.tap, launches the started
 * intent as its own activity, and then inspects the loaded URL and the page title.
 */
package com.belmerex.podfreeca.more;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belmerex.podfreeca.more.MoreTabTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live page opens in the app's own web screen, from the home tab's live row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WebPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void livePageOpensInTheAppAndBackCloses() {
        MainActivity main = TestSupport.startMain();
        // The home tab fills in after the server answers, so the test waits until the row's text
        // exists before tapping it.
        TestSupport.waitFor(() -> TestSupport.find(main.getWindow().getDecorView(), "테크 토크 라이브") != null);
        tap(main.getWindow().getDecorView(), "테크 토크 라이브");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The intent is launched by hand, since Robolectric only records activities that are
        // started.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        // The loaded URL carries the live broadcast number of the row.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("broad_no=1001"));
        assertEquals("스트리밍", ((TextView) page.findViewById(R.id.textView_webviewTitle)).getText().toString());
        // With no page history, back finishes the web screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
