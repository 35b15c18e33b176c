/*
 * Opens the recent plays page from the listen tab as code-user and checks its texts and a row's
 * two tap targets. Each start is first seen with peekNextStartedActivity, which leaves the intent
 * queued. It is then taken with getNextStartedActivity for the assert, which removes it, so the
 * next wait sees only the following start.
 */
package com.belmerex.podfreeca.listen;

import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.recent.RecentlyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.resource.ViewIds;

import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recent plays page ("최근 재생한 에피소드" → more): the played episodes; a row opens the episode and its card plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecentPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsThePlaysAndOpensOrPlaysTheEpisode() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        // Three laid-out rows are the floor before the page's texts are read.
        RecentlyFragment page = ListenScreens.openPage(tab, "최근 재생한 에피소드", RecentlyFragment.class, 3);
        assertTrue(texts(page.getView()).containsAll(List.of("금리 이야기", "경제 브리핑", "스마트폰 이야기", "테크 토크")));

        View row = ListenScreens.list(page).getChildAt(1);
        row.findViewById(ViewIds.constraintLayout_container).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(EpisodeDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The same row is tapped again. Because the detail start was already taken off the queue,
        // the next peek can only see the player start.
        row.findViewById(ViewIds.cardView).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
