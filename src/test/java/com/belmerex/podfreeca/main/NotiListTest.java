/*
 * Opens the notifications list from the toolbar bell and follows two of its rows. openList taps
 * the bell, builds NotiListActivity from the intent that was started, and scrolls to the last row
 * until the awaited text is on screen. As code-user, opening the list clears the notification flag
 * and the bell's new mark, and the new-episode row opens the episode detail. As code-aj, the
 * donation row finishes the list and sends the main screen to the broadcast tab's donation check
 * page.
 */
package com.belmerex.podfreeca.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.checkdonation.CheckDonationFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;
import com.belmerex.podfreeca.app.noti_list.NotiListActivity;
import com.belmerex.podfreeca.model.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.resource.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The notifications list, opened from the toolbar's bell. */
@RunWith(RobolectricTestRunner.class)
public class NotiListTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /** Taps the bell and opens the list it starts, once its first rows have arrived. */
    private static NotiListActivity openList(MainActivity main, String row) {
        main.findViewById(ViewIds.imageView_noti).performClick();
        TestSupport.waitFor(() -> true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NotiListActivity.class.getName(), intent.getComponent().getClassName());
        NotiListActivity list = Robolectric.buildActivity(NotiListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(ViewIds.recyclerView);
        // the seeded notifications are the oldest, at the end of the list
        TestSupport.waitFor(() -> {
            // Scrolling to the last position is repeated on every check, because rows may still be
            // arriving and the adapter's count can grow between checks.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return TestSupport.texts(list.getWindow().getDecorView()).contains(row);
        });
        return list;
    }

    @Test
    public void bellClearsTheNewMarkAndTheListOpensTheEpisode() {
        TestSupport.login("code-user");
        // The flag is set before startMain, so the bell's new mark is visible at start.
        AppPrefs.instance.setNotification(true);
        MainActivity main = TestSupport.startMain();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.imageView_new).getVisibility());

        NotiListActivity list = openList(main, "신규 에피소드가 업데이트됐습니다!");
        assertFalse(AppPrefs.instance.isNotification());
        assertEquals(View.GONE, main.findViewById(ViewIds.imageView_new).getVisibility());
        assertTrue(TestSupport.texts(list.getWindow().getDecorView()).contains("AJ 김AJ님이 댓글을 남겼습니다"));

        Views.tap(list.getWindow().getDecorView(), "신규 에피소드가 업데이트됐습니다!");
        TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(EpisodeDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Opening the detail must also make episode 2 PlaybackState's current episode.
        assertEquals(2, PlaybackState.instance.getCurrentEpisode().getId());
    }

    @Test
    public void donationThanksGoesBackToTheBroadcastTabsDonations() {
        TestSupport.login("code-aj");
        MainActivity main = TestSupport.startMain();
        NotiListActivity list = openList(main, "별풍선 100개 후원 했습니다");
        Views.tap(list.getWindow().getDecorView(), "별풍선 100개 후원 했습니다");
        // The list must close itself, and the main screen must then switch to the broadcast tab.
        TestSupport.waitFor(list::isFinishing);
        TestSupport.waitFor(() -> main.getViewModel().getState() == BottomNaviState.BROADCAST);
        // A second of looper time passes before the donation page is looked for in the broadcast
        // tab's detail frame.
        idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CheckDonationFragment));
        assertTrue(main.findViewById(ViewIds.frameLayout_detail_broadcast_tab).isShown());
    }
}
