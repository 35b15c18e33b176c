package com.belmerex.podfreeca.main;

import android.content.Intent;
import android.net.Uri;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;
import com.belmerex.podfreeca.app.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** podfreeca:// links that open the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Before
    public void setUp() {
        TestSupport.start();
        AppPrefs.instance.setFirstRun(false);
    }

    private static MainActivity open(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        TestSupport.waitFor(() -> true);
        return main;
    }

    @Test
    public void buyCashShowsTheMoreTabWithTheResult() {
        MainActivity main = open("podfreeca://buy_cash?status=fail");
        assertEquals(BottomNaviState.MORE, main.getViewModel().getState());
        // Page index 3 is the more tab. The status=fail query gives the failure toast.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(app.resource.ViewIds.viewPager_container)).getCurrentItem());
        assertEquals("결제가 실패하였습니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveBroadcastOpensTheLivePage() {
        MainActivity main = open("podfreeca://live_broadcast?broad_no=1001&bj_id=ajkim&station_title=Tech");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The extras' string form is also the failure message, and it must contain the link's
        // query unchanged.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("broad_no=1001&bj_id=ajkim&station_title=Tech"));
    }
}
