/*
 * Checks the comments tab (tab 3) of the AJ's profile. It lists comments on the AJ's episodes, the
 * header's type selector narrows them to replied ones, and tapping a comment starts the episode
 * screen. replied reduces the list to the sorted set of reply states, so a lone "true" means every
 * listed comment has a reply.
 */
package com.belmerex.podfreeca.broadcast;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsCommentsOnOwnEpisodes_sortPicksCompleted_commentOpensEpisode() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        View view = tab.getView();
        ((TabLayout) view.findViewById(ViewIds.tabLayout)).getTabAt(3).select();
        // Waits until at least one unreplied comment is listed, so the later change to "true"
        // shows that the filter took effect.
        TestSupport.waitFor(() -> replied(tab).contains("false"));

        // Fetching row 0 waits for the header and lays the list out, so that the header's type
        // view exists before it is tapped.
        Tab.row(view, ViewIds.recyclerView_myComment, 0);
        Tab.tap(tab.getMyCommentAdapter().getHeaderView().getTextView_type());
        Tab.pick((MainActivity) tab.getActivity(), "댓글완료");
        TestSupport.waitFor(() -> replied(tab).equals("true"));
        // The header row echoes the picked label '댓글완료'.
        assertTrue(TestSupport.texts(Tab.row(view, ViewIds.recyclerView_myComment, 0)).contains("댓글완료"));

        Tab.tap(Tab.row(view, ViewIds.recyclerView_myComment, 1));
        assertEquals(EpisodeDetailActivity.class.getName(), Tab.started(tab.getActivity()));
    }

    /** Whether the comments listed have a reply: "true", "false" or both. */
    private static String replied(MenuBroadcastFragment tab) {
        return tab.getMyCommentAdapter().getItems().stream().map(item -> String.valueOf(item.getComment().getReply() != null)).distinct().sorted().collect(Collectors.joining(","));
    }
}
