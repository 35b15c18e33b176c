/*
 * Checks the liked episodes page of the listen tab as code-user. An episode that is both liked and
 * commented on appears once, and the type filter chosen through SelectListDialog leaves only liked
 * items. A row's container starts EpisodeDetailActivity and its card starts PlayerActivity.
 */
package com.belmerex.podfreeca.listen;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.filter.EmpathizedEpisodeFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.player.PlayerActivity;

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

/** The interests page ("공감한 에피소드" → more): each episode once, the filter, a row opens the episode and its card plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InterestPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void filtersAndOpensOrPlaysTheEpisode() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        EmpathizedEpisodeFragment page = ListenScreens.openPage(tab, "공감한 에피소드", EmpathizedEpisodeFragment.class, 3);
        // episode 1 is liked and commented on twice: one row
        List<String> shown = texts(page.getView());
        // Equal first and last indexes mean the title does not appear on a second row.
        assertEquals(shown.indexOf("스마트폰 이야기"), shown.lastIndexOf("스마트폰 이야기"));
        assertTrue(shown.contains("개발자 인터뷰"));

        page.textView_type.performClick();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectListDialog") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("SelectListDialog");
        RecyclerView choices = dialog.getView().findViewById(ViewIds.recyclerView);
        // The dialog's four choices must be laid out before child 1 is tapped.
        TestSupport.waitFor(() -> choices.getChildCount() == 4);
        // Selects the second choice, and textView_ok then applies it to the page.
        choices.getChildAt(1).findViewById(ViewIds.view_back).performClick();
        dialog.getView().findViewById(ViewIds.textView_ok).performClick();
        // Waits for the filter text and the liked episode to show again, so the check below reads
        // the refreshed items.
        TestSupport.waitFor(() -> texts(page.getView()).contains("좋아요") && texts(page.getView()).contains("스마트폰 이야기"));
        // Every remaining item carries a like, so the chosen filter kept liked episodes only.
        assertTrue(page.getAdapter().getItems().stream().allMatch(item -> item.getEpisodeStation().getLike() != null));

        // The row is taken once and reused for both taps.
        View row = ListenScreens.list(page).getChildAt(1);
        row.findViewById(ViewIds.constraintLayout_container).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the wait below needs a new start from the
        // card tap.
        assertEquals(EpisodeDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(ViewIds.cardView).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
