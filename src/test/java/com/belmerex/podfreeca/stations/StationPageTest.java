/*
 * Robolectric tests of the station page that the home tab's banner opens, once as a listener and
 * once as the owner (the "code-park" user, who in OwnStationTest opens the same station). The
 * first test checks the header and episodes, toggles the subscription twice against the server's
 * state, and opens the talk list. The second seeds a comment through the API as another user, then
 * has the owner reply through CommentDialog, and checks the reply on screen and on the server. The
 * seeding comes before Screens.listenerStation, so the page's first load already holds it.
 */
package com.belmerex.podfreeca.stations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.CommentDialog;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.main.MainActivity;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StationPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listenerSeesStationEpisodesAndTalk_andSubscribes() {
        BroadcastingFragment page = Screens.listenerStation("code-user", 3);
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        // the header's station arrives apart from the episode list
        TestSupport.waitFor(() -> {
            // Each check lays the list out again so that rows bound after the header's data
            // arrives become children.
            Screens.layout(list);
            return TestSupport.texts(list).containsAll(List.of("경제 브리핑", "박AJ", "부동산 전망", "금리 이야기"));
        });

        // The starting state is read from the server, not assumed, so the test holds either way;
        // two taps must return to it.
        boolean before = Screens.get("/stations/3", "token-user").contains("\"subscription\":true");
        Screens.tap(page.getHeaderView().findViewById(ViewIds.imageView_subscription));
        // The wait on the selection mode going false orders the server read after the toggle's
        // request.
        TestSupport.waitFor(() -> !page.getViewModel().getSelectionMode());
        assertEquals(!before, Screens.get("/stations/3", "token-user").contains("\"subscription\":true"));
        Screens.tap(page.getHeaderView().findViewById(ViewIds.imageView_subscription));
        TestSupport.waitFor(() -> !page.getViewModel().getSelectionMode());
        assertEquals(before, Screens.get("/stations/3", "token-user").contains("\"subscription\":true"));

        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_sponComment));
        // Waiting for the loading flag keeps rowWith from matching rows of the list shown before
        // the talk.
        TestSupport.waitFor(() -> !page.getViewModel().isLoadingVisible());
        // a comment without a reply shows its own time, not "null" marked as edited
        String author = ((TextView) Screens.rowWith(list, "다음 주도 기대할게요").findViewById(ViewIds.textView_userName_c)).getText().toString();
        assertFalse(author, author.contains("null"));
    }

    @Test
    public void ajRepliesToCommentOnOwnStation() {
        // The comment is posted before the page opens, by a user that Screens.token signs in with
        // a code of its own, so it is not the owner's.
        Screens.call("POST", "/episodes/4/comments?content=%EC%9E%AC%EC%A6%88%20%EC%A2%8B%EC%95%84%EC%9A%94", Screens.token("code-stations-fan"));
        BroadcastingFragment page = Screens.listenerStation("code-park", 3);
        Screens.tap(page.getHeaderView().findViewById(ViewIds.textView_sponComment));
        TestSupport.waitFor(() -> !page.getViewModel().isLoadingVisible());
        RecyclerView list = page.getView().findViewById(ViewIds.recyclerView);
        // The row's reply area, not the row itself, opens CommentDialog.
        Screens.tap(Screens.rowWith(list, "재즈 좋아요").findViewById(ViewIds.view_replyAjArea_c));

        // CommentDialog is looked up among MainActivity's support fragments, so the page's
        // activity must be a MainActivity.
        CommentDialog dialog = Screens.fragment((MainActivity) page.getActivity(), CommentDialog.class);
        ((EditText) dialog.getView().findViewById(ViewIds.editText_comment)).setText("감사합니다");
        Screens.tap(dialog.getView().findViewById(ViewIds.textView_ok));
        // rowWith looks the row up again on each check, since the list may bind a new view once
        // the reply is saved.
        TestSupport.waitFor(() -> TestSupport.texts(Screens.rowWith(list, "재즈 좋아요")).contains("감사합니다"));
        // count=50 asks for a page large enough to include the new entry.
        String talk = Screens.get("/stations/3/histories?count=50", "token-aj");
        assertTrue(talk, talk.contains("\"reply\":\"감사합니다\""));
    }
}
