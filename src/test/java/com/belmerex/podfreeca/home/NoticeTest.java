/*
 * Checks the two ways into the notice list. Tapping a notice on home's ticker pushes a
 * NoticeFragment onto home's detail stack with that notice opened, while the more tab's menu entry
 * shows the list with every notice closed. Both tests find screens and rows by their visible text
 * through TestSupport and Screens.
 */
package com.belmerex.podfreeca.home;

import android.support.v4.app.Fragment;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.banner.MenuMoreFragment;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.notice.NoticeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class NoticeTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void tickerOpensTheNoticeListOnItsNotice() {
        MainActivity main = TestSupport.startMain();
        Menu_homeFragment home = main.getHomeFragment();
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "점검 안내") != null);
        // Taps the constraintLayout of the row holding the ticker text, walking up from the text
        // view until a parent contains that id.
        Screens.tap(home.getView(), "점검 안내", R.id.constraintLayout);
        // Home's stack starts empty, so a size above 0 means the notice list was pushed, and it
        // must show the tapped notice's body.
        Fragment notices = Screens.pushed(home, 0, "6월 15일 새벽 점검이 있습니다.");
        assertEquals(NoticeFragment.class, notices.getClass());
        List<String> shown = TestSupport.texts(notices.getView());
        assertTrue(shown.toString(), shown.contains("개인정보 처리방침 변경"));
        // Another notice's body stays hidden, so only the tapped notice is open.
        assertFalse(shown.contains("처리방침이 변경되었습니다."));
    }

    @Test
    public void moreTabOpensTheNoticeListClosed() {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.view_more).performClick();
        TestSupport.waitFor(() -> main.getViewModel().getState() == BottomNaviState.MORE);
        MenuMoreFragment more = main.getMoreFragment();
        Screens.tap(more.getView(), "공지사항");
        // The more tab does not use home's detail stack, so the list is found among the activity's
        // fragments instead.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoticeFragment));
        Fragment notices = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NoticeFragment).findFirst().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> notices.getView() != null && TestSupport.find(notices.getView(), "서버 점검 안내") != null);
        // The same body text that the ticker path shows must be absent here, because nothing was
        // opened.
        assertFalse(TestSupport.texts(notices.getView()).contains("6월 15일 새벽 점검이 있습니다."));
    }
}
