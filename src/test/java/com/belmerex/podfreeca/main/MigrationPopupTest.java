/*
 * Checks the migration popup that MainActivity shows on start. Choosing "don't show today" stores
 * the current time and keeps the popup away across tab changes. The detail link opens
 * MigrationDetailFragment over the home tab, and back takes it away again. popup() counts only a
 * MigrationPopupDialog that is still added, so a dismissed dialog left in the manager's list reads
 * as null.
 */
package com.belmerex.podfreeca.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.migration.MigrationDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.migration.dialog.MigrationPopupDialog;
import app.prefs.AppPrefs;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The migration notice the main screen pops up once a day. */
@RunWith(RobolectricTestRunner.class)
public class MigrationPopupTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.start();
        main = TestSupport.startMain();
    }

    private MigrationPopupDialog popup() {
        return (MigrationPopupDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MigrationPopupDialog && f.isAdded()).findFirst().orElse(null);
    }

    private void tap(View view) {
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void dontShowTodayKeepsItAwayUntilTomorrow() {
        TestSupport.waitFor(() -> popup() != null);
        assertTrue(popup().getHtml().contains("이전 안내"));
        tap(popup().getView().findViewById(ViewIds.tv_donot_show_today));
        assertNull(popup());
        // The stored popup time must fall within the last minute, so it was written by this tap.
        assertTrue(AppPrefs.instance.getMigrationPopupTime() > System.currentTimeMillis() - 60_000);

        // Leaving home and returning to it must not bring the popup back.
        tap(main.findViewById(ViewIds.view_more));
        tap(main.findViewById(ViewIds.view_home));
        TestSupport.waitFor(() -> true);
        assertNull(popup());
    }

    @Test
    public void detailOpensOverTheHomeTabAndBackReturns() {
        TestSupport.waitFor(() -> popup() != null);
        tap(popup().getView().findViewById(ViewIds.tv_detail));
        // The detail page is found by its tag and then checked for its type.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("MigrationFragment_sd");
        assertTrue(detail instanceof MigrationDetailFragment && detail.isVisible());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.imageView_back).getVisibility());
        // While the detail page shows, the toolbar swaps search for back. Tapping back restores
        // search and keeps the activity open.
        assertEquals(View.GONE, main.findViewById(ViewIds.imageView_search).getVisibility());

        tap(main.findViewById(ViewIds.imageView_back));
        assertFalse(detail.isVisible());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.imageView_search).getVisibility());
        assertFalse(main.isFinishing());
    }
}
