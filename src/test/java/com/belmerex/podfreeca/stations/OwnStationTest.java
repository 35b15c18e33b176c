/*
 * Robolectric tests that drive a station owner's own-station screen, which Screens.ownStation
 * opens, and check both what the list shows and what the test server stores. The first test reads
 * the episode list and then the schedule view. It then deactivates the station and activates it
 * again, checking the server's stations row and the header's inactive overlay after each change.
 * The second test deletes an episode from its row's sheet. switchStation and confirm always run in
 * the same order: tap, pick an entry in the sheet, then answer the alert.
 */
package com.belmerex.podfreeca.stations;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OwnStationTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void ajSeesEpisodesAndSchedule_andDeactivatesThenActivatesStation() {
        MyBroadcastingFragment page = Screens.ownStation("code-aj", "테크 토크");
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        // rowWith is used here only to wait until the last episode row is laid out, so the texts
        // read next include every row.
        Screens.rowWith(list, "개발자 인터뷰");
        List<String> shown = TestSupport.texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("테크 토크", "김AJ", "스마트폰 이야기", "개발자 인터뷰")));
        // The scheduled episode must not appear in the default list; it appears only after the
        // switch to the schedule view below.
        assertFalse(shown.toString(), shown.contains("예약된 에피소드"));

        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_schedule));
        // The same RecyclerView is reused, so once the scheduled row appears the published
        // episodes must be gone from its children.
        Screens.rowWith(list, "예약된 에피소드");
        shown = TestSupport.texts(list);
        assertFalse(shown.toString(), shown.contains("스마트폰 이야기") || shown.contains("개발자 인터뷰"));

        switchStation(page, "방송 비활성화하기");
        // Row 1 of stations is the station opened above, as the title check at the end confirms;
        // the server state is awaited before the overlay.
        TestSupport.waitFor(() -> !TestSupport.server().row("stations", 1).get("active").getAsBoolean());
        View inactive = page.getHeaderView().findViewById(ViewIds.frameLayout_inactive);
        // The inactive view is looked up once and kept, so the later wait for GONE relies on the
        // header keeping this same view.
        TestSupport.waitFor(() -> inactive.getVisibility() == View.VISIBLE);

        switchStation(page, "방송 활성화하기");
        TestSupport.waitFor(() -> TestSupport.server().row("stations", 1).get("active").getAsBoolean());
        TestSupport.waitFor(() -> inactive.getVisibility() == View.GONE);
        // After the round trip the title and category must be unchanged, so toggling may flip only
        // the active flag.
        assertEquals("테크 토크", TestSupport.server().row("stations", 1).get("title").getAsString());
        assertEquals(6, TestSupport.server().row("stations", 1).get("category_id").getAsInt());
    }

    @Test
    public void ajDeletesEpisodeFromRowSheet() {
        MyBroadcastingFragment page = Screens.ownStation("code-park", "경제 브리핑");
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        // The row's episodeDown image, not the row itself, opens that episode's bottom sheet of
        // actions.
        Screens.tap(Screens.rowWith(list, "금리 이야기").findViewById(ViewIds.imageView_episodeDown));
        Screens.pickInSheet(page.getFragmentManager(), "삭제하기");
        confirm();
        // Deletion shows on the server as a deleted field in episodes row 4, not as the row
        // vanishing.
        TestSupport.waitFor(() -> TestSupport.server().row("episodes", 4).has("deleted"));
        TestSupport.waitFor(() -> {
            // RecyclerView children change only on layout, so without this the stale row view
            // holding the title could still be found.
            Screens.layout(list);
            return !TestSupport.texts(list).contains("금리 이야기");
        });
        // The other episode must still be listed, proving only the chosen one went.
        Screens.rowWith(list, "부동산 전망");
    }

    /** Opens the header's edit sheet, picks this entry and answers "네". */
    private static void switchStation(MyBroadcastingFragment page, String label) {
        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_editBroadcasting));
        Screens.pickInSheet(page.getFragmentManager(), label);
        confirm();
    }

    private static void confirm() {
        // Both checks matter: the latest dialog may be an earlier one already dismissed, or a
        // dialog that is not an AlertDialog, such as a sheet.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Screens.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
