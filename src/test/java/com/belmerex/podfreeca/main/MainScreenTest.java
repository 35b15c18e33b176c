/*
 * Clicks the bottom bar and toolbar of a started main screen and checks the ViewPager page, the
 * more tab's detail frame and the back button. openNotices is how the tests put a page on a tab's
 * detail stack: it opens the more tab, taps its notices entry through Views.tap, and waits until
 * back shows. Every click goes through click, which waits once afterwards.
 */
package com.belmerex.podfreeca.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.notice.NoticeFragment;
import com.belmerex.podfreeca.app.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.migration.dialog.ConfirmDialog;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: the four tabs, the toolbar and back, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.start();
        main = TestSupport.startMain();
    }

    /**
     * findViewById on the activity returns the first view with that id in the whole hierarchy.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void openNotices() {
        click(ViewIds.view_more);
        Views.tap(main.getMoreFragment().getView(), "공지사항");
        TestSupport.waitFor(() -> main.findViewById(ViewIds.imageView_back).getVisibility() == View.VISIBLE);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoticeFragment));
    }

    @Test
    public void tabsSwitchPagesAndARepeatedTapResetsTheTab() {
        ViewPager pager = main.findViewById(ViewIds.viewPager_container);
        click(ViewIds.view_headphone);
        // Pager indexes follow the bar: home 0, listen 1, broadcast 2, more 3.
        assertEquals(1, pager.getCurrentItem());
        click(ViewIds.view_broadcast);
        assertEquals(2, pager.getCurrentItem());
        openNotices();
        assertEquals(3, pager.getCurrentItem());
        // The more label takes the active color while its tab is selected, and the tab's detail
        // frame is shown.
        assertEquals(main.getColor(R.color.activeColor), ((TextView) main.findViewById(ViewIds.textView_more)).getCurrentTextColor());
        assertTrue(main.findViewById(ViewIds.frameLayout_detail_more_tab).isShown());

        // Tapping the already selected more tab again clears its detail stack: the notices page is
        // removed and back hides.
        click(ViewIds.view_more);
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoticeFragment));
        assertEquals(View.GONE, main.findViewById(ViewIds.imageView_back).getVisibility());

        click(ViewIds.view_home);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(ViewIds.frameLayout_detail_more_tab).isShown());
    }

    @Test
    public void backPopsTheTabsPageThenLeavesTheApp() {
        openNotices();
        click(ViewIds.imageView_back);
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoticeFragment));
        assertFalse(main.isFinishing());
        // With the stack empty, a system back finishes the activity instead of popping a page.
        main.onBackPressed();
        TestSupport.waitFor(() -> true);
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarOpensSearchAndAsksALoggedOutUserToLogIn() {
        click(ViewIds.imageView_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // When logged out, the bell starts nothing and a confirm dialog appears instead. Its text
        // is read from the dialog window's decor view, since a dialog fragment draws in its own
        // window.
        click(ViewIds.imageView_noti);
        assertNull(shadowOf(main).getNextStartedActivity());
        ConfirmDialog dialog = (ConfirmDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialog).findFirst().orElse(null);
        assertNotNull(dialog);
        assertTrue(TestSupport.texts(dialog.getDialog().getWindow().getDecorView()).toString().contains("로그인이 필요한 기능"));
    }
}
