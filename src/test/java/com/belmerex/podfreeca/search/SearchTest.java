/*
 * Opens search from the main screen and checks the results it shows against the seeded data.
 * Helpers open the screen, run a query, tap a row by its text, climb to a result card and capture
 * which activity a click starts. The four tests cover the result sections and their counts, the
 * recent-keyword panel, the "more" detail lists, and where each kind of result leads. Each test
 * begins with a fresh app start.
 */
package com.belmerex.podfreeca.search;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.search.SearchActivity;
import com.belmerex.podfreeca.app.search.SearchDetailFragment;
import com.belmerex.podfreeca.app.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;

import static com.belmerex.podfreeca.TestSupport.find;
import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search as a user reaches it from the main screen's search icon, against the seeded stations, episodes, papers and live broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Clicks the main screen's search icon, then builds SearchActivity from the intent that click
     * started.
     */
    static SearchActivity openSearch() {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.imageView_search).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> search.findViewById(R.id.etKeyword) != null);
        return search;
    }

    /**
     * Types the keyword and fires the keyboard's search action, as pressing search on the keyboard
     * does.
     */
    static void search(SearchActivity activity, String keyword) {
        EditText field = activity.findViewById(R.id.etKeyword);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An always-true condition; the call is kept for whatever waitFor does before it checks.
        TestSupport.waitFor(() -> true);
    }

    /** Taps the nearest tappable view around the one that shows this text (its row). */
    static void tap(View root, String text) {
        // Waits until the text is on screen, since rows can appear after the results load.
        TestSupport.waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Searching from the decor view covers every section of the activity window.
     */
    static View decor(SearchActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The fragment now in the screen's container; the station and paper pages replace it there.
     */
    static Fragment shown(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void searchShowsEachSectionWithItsCountAndRefusesAnEmptyQuery() {
        SearchActivity activity = openSearch();
        // An empty query gives a toast instead of a search.
        search(activity, "");
        assertEquals("검색어를 입력해주세요", ShadowToast.getTextOfLatestToast());

        search(activity, "테크");
        TestSupport.waitFor(() -> texts(decor(activity)).contains("방송국 (1)"));
        List<String> shown = texts(decor(activity));
        // The header's count is the sum of the sections: 1 live + 2 episodes + 0 papers + 1
        // station = 4.
        for (String text : Arrays.asList("'테크'에 대한 통합검색 결과(4건)", "LIVE (1)", "테크 토크 라이브", "에피소드 (2)", "스마트폰 이야기", "개발자 인터뷰", "페이퍼 (0)", "테크 토크")) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // texts() lists views in tree order, so comparing indexes checks the order of the
        // sections.
        assertTrue(shown.indexOf("LIVE (1)") < shown.indexOf("에피소드 (2)"));
        assertTrue(shown.indexOf("페이퍼 (0)") < shown.indexOf("방송국 (1)"));
    }

    @Test
    public void recentKeywordsKeepOneOfEachAndSearchAgainOnTap() {
        SearchActivity activity = openSearch();
        // Searching 음악, 테크, 음악 keeps each keyword once, newest first: [음악, 테크].
        search(activity, "음악");
        search(activity, "테크");
        search(activity, "음악");
        assertEquals(Arrays.asList("음악", "테크"), AppPrefs.instance.getRecentKeywords());
        View panel = activity.findViewById(R.id.ll_search);
        // The recent-keyword panel hides while the field holds a keyword, and shows again once it
        // is cleared.
        assertFalse(panel.isShown());

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("");
        assertTrue(panel.isShown());
        // Tapping a keyword fills the field with it and searches again.
        tap(panel, "테크");
        assertEquals("테크", ((EditText) activity.findViewById(R.id.etKeyword)).getText().toString());
        TestSupport.waitFor(() -> texts(decor(activity)).contains("테크 토크 라이브"));

        ((EditText) activity.findViewById(R.id.etKeyword)).setText("");
        // In a keyword row the second child is its remove control; removing 음악 leaves only 테크.
        ViewGroup row = (ViewGroup) find(panel, "음악").getParent();
        row.getChildAt(1).performClick();
        TestSupport.waitFor(() -> AppPrefs.instance.getRecentKeywords().equals(Arrays.asList("테크")));
        assertTrue(find(panel, "음악") == null);
    }

    /** Taps a section's "more" area, which lies over the section title row. */
    static void openSection(SearchActivity activity, String title) {
        TestSupport.waitFor(() -> find(decor(activity), title) != null);
        ((View) find(decor(activity), title).getParent()).findViewById(R.id.view_sectionClick).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void sectionMoreOpensItsDetailListAndAnEmptyOneSaysSo() {
        SearchActivity activity = openSearch();
        search(activity, "테크");
        openSection(activity, "에피소드 (2)");
        // The detail list just added is the last fragment in the manager's list.
        SearchDetailFragment episodes = (SearchDetailFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        TestSupport.waitFor(() -> texts(episodes.getView()).contains("개발자 인터뷰"));
        assertTrue(texts(episodes.getView()).contains("스마트폰 이야기"));

        // Back removes the detail list, so the next section is opened from the results.
        activity.onBackPressed();
        TestSupport.waitFor(() -> !episodes.isAdded());
        openSection(activity, "페이퍼 (0)");
        Fragment papers = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        // A section with no items shows the no-results text.
        TestSupport.waitFor(() -> texts(papers.getView()).stream().anyMatch(t -> t.startsWith("검색 결과가 없습니다.")));
    }

    /** The result row (its whole card) that holds the last text view showing this text. */
    static View row(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, text, all);
        View view = all.get(all.size() - 1);
        while (view.getId() != R.id.constraintLayout_container) view = (View) view.getParent();
        return view;
    }

    static void collect(View view, String text, List<TextView> out) {
        // Only shown views count, and non-breaking spaces are read as plain spaces before
        // comparing.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().replace('\u00a0', ' ').equals(text)) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /**
     * Returns the class of the activity a click started, and consumes it so the next call sees
     * only its own.
     */
    static String opened(SearchActivity activity, View clicked) {
        clicked.performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void resultsOpenTheirTargets() {
        SearchActivity activity = openSearch();
        search(activity, "테크");
        TestSupport.waitFor(() -> texts(decor(activity)).contains("방송국 (1)"));
        // The live row opens a web page.
        row(decor(activity), "테크 토크 라이브").performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), live.getComponent().getClassName());
        // the station name goes into the page address encoded
        assertTrue(live.getStringExtra("WebViewActivity.KEY_URL").endsWith("station_title=" + Uri.encode("테크 토크")));
        // One episode card opens three screens: the card body opens the detail, cardView opens the
        // player, and the more icon opens the dialog.
        View episode = row(decor(activity), "개발자 인터뷰");
        assertEquals(EpisodeDetailActivity.class.getName(), opened(activity, episode));
        assertEquals(PlayerActivity.class.getName(), opened(activity, episode.findViewById(R.id.cardView)));
        assertEquals(EpisodeMoreDialogActivity.class.getName(), opened(activity, episode.findViewById(R.id.imageView_episodeMore)));

        // The station row shows the station page inside this activity.
        row(decor(activity), "테크 토크").performClick();
        TestSupport.waitFor(() -> shown(activity) instanceof BroadcastingFragment);
        // the station page's AJ opens that user's profile
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(shown(activity).getView(), "김AJ");
        TestSupport.waitFor(() -> shown(activity) instanceof MenuBroadcastFragment);
        // Two backs return from the profile and then from the station page.
        activity.onBackPressed();
        activity.onBackPressed();
        TestSupport.waitFor(() -> !(shown(activity) instanceof BroadcastingFragment));

        search(activity, "IT 입문");
        // A paper result has its own section, and its row opens the paper detail.
        TestSupport.waitFor(() -> texts(decor(activity)).contains("페이퍼 (1)"));
        row(decor(activity), "IT 입문").performClick();
        TestSupport.waitFor(() -> shown(activity) instanceof PaperDetailFragment);
    }
}
