/*
 * Posts integer codes with payloads on RxBus to a freshly started main screen and checks its
 * answers as the tests assert them. Code 4 sets the toolbar title or logo, 8 opens a station page
 * in the home tab, 0 refreshes the tabs after a login, and 6 moves to the listen tab's replies.
 * The post helper waits once after each post so the reaction can be asserted. Logout is not
 * posted: AuthPreferences.logout is called directly, and the main view model must fall back to
 * HOME.
 */
package com.belmerex.podfreeca.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.events.RxBus;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The main screen's answers to the bus codes, posted as the app's screens post them. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.start();
        main = TestSupport.startMain();
    }

    private void post(int code, Object payload) {
        RxBus.post(code, payload);
        TestSupport.waitFor(() -> true);
    }

    /**
     * Returns the first fragment of that type in the activity's fragment manager, or null when
     * there is none.
     */
    private Fragment find(Class<?> type) {
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @Test
    public void scrollTitlesSetTheToolbarAndAStationTapOpensItsPage() {
        TextView title = main.findViewById(ViewIds.textView_toolbarTitle);
        post(4, "더보기");
        assertTrue(title.isShown());
        assertEquals("더보기", title.getText().toString());
        // The title "로고" is handled apart from other titles: the text title goes GONE and the logo
        // is shown instead.
        post(4, "로고");
        assertEquals(View.GONE, title.getVisibility());
        assertTrue(main.findViewById(ViewIds.imageView_toolbarTitle_logo).isShown());

        // The payload is a Long station id. The page must land in the home tab's detail frame with
        // back visible.
        post(8, 3L);
        Fragment station = find(BroadcastingFragment.class);
        assertEquals(3L, station.getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
        assertEquals(ViewIds.frameLayout_detail_home_tab, ((View) station.getView().getParent()).getId());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.imageView_back).getVisibility());
    }

    @Test
    public void loginAndLogoutRefreshTheTabs() {
        main.findViewById(ViewIds.view_more).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(main.getMoreFragment().getView()).contains("로그인이 필요합니다"));
        TestSupport.login("code-user");
        // The payload is a bare Object. After the login, code 0 is what the test relies on to
        // redraw the more tab with the user's name.
        post(0, new Object());
        TestSupport.waitFor(() -> TestSupport.texts(main.getMoreFragment().getView()).contains("이청취"));

        // No bus post follows the logout. The screen must still return to HOME and the more tab to
        // its sign-in prompt.
        AuthPreferences.INSTANCE.logout(true);
        TestSupport.waitFor(() -> main.getViewModel().getState() == BottomNaviState.HOME);
        TestSupport.waitFor(() -> TestSupport.texts(main.getMoreFragment().getView()).contains("로그인이 필요합니다"));
    }

    @Test
    public void anAudioReplyNotificationOpensTheRepliesInTheListenTab() {
        TestSupport.login("code-user");
        post(6, new Object());
        assertEquals(BottomNaviState.LISTEN_BROADCAST, main.getViewModel().getState());
        // A second of looper time is idled before waiting for the replies fragment. The listen
        // tab's detail frame must then be shown.
        idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> find(AjSponReplyFragment.class) != null);
        assertTrue(main.findViewById(ViewIds.frameLayout_detail_listen_to_tab).isShown());
    }
}
