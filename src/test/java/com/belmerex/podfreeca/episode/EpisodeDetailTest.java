/*
 * Opens an episode from the home tab's recommended row and checks its header texts and its list,
 * where comments and donation notices appear together.
 */
package com.belmerex.podfreeca.episode;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;

import java.util.List;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void homeRowOpensTheEpisodeWithItsHeaderCommentsAndDonations() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        // openEpisode returns only after the view model stops loading, so the header texts are set
        // when read.
        EpisodeDetailActivity screen = EpisodeScreens.openEpisode(main, "스마트폰");
        assertEquals("스마트폰 이야기", ((TextView) screen.findViewById(ViewIds.textView_title)).getText().toString());
        assertEquals("- 테크 토크", ((TextView) screen.findViewById(ViewIds.textView_broadcastName)).getText().toString());
        assertEquals("#IT", ((TextView) screen.findViewById(ViewIds.textView_tag)).getText().toString());
        // listTexts scrolls the whole list and keeps each visible text once. Each assertion's
        // message carries the same list, so a failure shows what did appear.
        List<String> shown = EpisodeScreens.listTexts(screen.findViewById(ViewIds.recyclerView));
        System.out.println(shown);
        assertTrue(shown.toString(), shown.contains("유익한 방송 감사합니다"));
        assertTrue(shown.toString(), shown.contains("들어주셔서 고마워요"));
        // The donation notice is laid out over two lines, hence the newline in the expected text.
        assertTrue(shown.toString(), shown.contains("이청취님이\n에피소드를 후원하였습니다"));
    }
}
