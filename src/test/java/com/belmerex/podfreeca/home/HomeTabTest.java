/*
 * Exercises the main screen's home tab. It checks that every section and both banner strips load,
 * that pull-to-refresh reloads the same items once each, and that section "more" links, rows and
 * cards lead to the right page, activity or player. setUp starts main and waits for the #경제 text
 * before any test runs, and emptyQueue removes the play queue that play taps leave behind. Pages
 * pushed inside home are found through Screens.pushed. Activities started from main are taken one
 * at a time through started, so each assertion reads the intent of its own tap.
 */
package com.belmerex.podfreeca.home;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcast.best.BestBroadcastFragment;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.category2.CategoryFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;
import com.belmerex.podfreeca.app.livebroadcast.LiveBroadcastFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.newepisode.NewEpisodeFragment;
import com.belmerex.podfreeca.app.paper.detail.PaperFragment;
import com.belmerex.podfreeca.app.paperdetail.PaperDetailFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.recommended.RecommendedEpisodeFragment;
import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import com.belmerex.podfreeca.app.ui.factory.MenuHomeAdapter;
import com.belmerex.podfreeca.app.webview.WebViewActivity;
import com.belmerex.podfreeca.component.server.response.StationUser;
import com.belmerex.podfreeca.model.DatabaseHolder;
import com.belmerex.podfreeca.model.PlaybackState;

import app.config.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeTabTest {
    /**
     * main and home are built anew in setUp for every test.
     */
    private MainActivity main;
    private Menu_homeFragment home;

    @Before
    public void setUp() {
        TestSupport.start();
        main = TestSupport.startMain();
        home = main.getHomeFragment();
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "#경제") != null);
    }

    @After
    public void emptyQueue() {
        // the play taps queue episodes: leave no queue to the next test
        TestSupport.inBackground(() -> DatabaseHolder.getDatabase().episodeDao().deleteAll());
        PlaybackState.instance.setEpisodeList(new ArrayList<>());
        PlaybackState.instance.setSelectedIndex(-1);
        PlaybackState.instance.setLastEpisode(null);
    }

    private Fragment more(RecyclerView.ViewHolder section, String shows) {
        // The section header's view_sectionClick acts as the "more" link; the pushed page must
        // show the given text.
        section.itemView.findViewById(R.id.view_sectionClick).performClick();
        return Screens.pushed(home, 0, shows);
    }

    /** A page's episode row opens the episode screen, and its card plays the episode. */
    private void opensAndPlays(Fragment page, String title) {
        // Tapping the row's container must open the episode screen, and tapping its card must open
        // the player.
        Screens.tap(page.getView(), title, R.id.constraintLayout_container);
        assertEquals(EpisodeDetailActivity.class.getName(), started().getComponent().getClassName());
        Screens.tap(page.getView(), title, R.id.cardView);
        assertEquals(PlayerActivity.class.getName(), started().getComponent().getClassName());
    }

    private Intent started() {
        // peek waits without taking the intent, and get then takes it, so the next call sees the
        // next intent.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private void pick(Fragment page, String current, String choice) {
        TestSupport.find(page.getView(), current).performClick();
        // The picker is looked up by the fragment tag "SelectListDialog".
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectListDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SelectListDialog");
        TestSupport.waitFor(() -> dialog.getView() != null && TestSupport.find(dialog.getView(), choice) != null);
        // Taps the choice's row through its view_back, confirms with OK, and waits until the
        // dialog is removed before the page is read.
        Screens.tap(dialog.getView(), choice, R.id.view_back);
        dialog.getView().findViewById(R.id.textView_ok).performClick();
        TestSupport.waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void bestPageRanksActiveStationsAndOpensOne() {
        List<StationUser> active = new ArrayList<>();
        TestSupport.inBackground(() -> {
            try {
                // Reads page 1, up to 12 stations, and keeps only active ones, since only those
                // are ranked. An IOException ends the test as an IllegalStateException.
                ApiClient.INSTANCE.getApi().getBestStations(1, 12).execute().body().stream().filter(StationUser::getActive).forEach(active::add);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        Fragment best = more(home.getAdapter().getBestBroadcastView(), "1위. " + active.get(0).getTitle());
        List<String> shown = TestSupport.texts(best.getView());
        // Ranks count from 1: active.get(0) must show as "1위. " plus its title, active.get(1) as
        // "2위. ", and so on.
        for (int rank = 1; rank <= active.size(); rank++) {
            assertTrue(shown.toString(), shown.contains(rank + "위. " + active.get(rank - 1).getTitle()));
        }
        Screens.tap(best.getView(), "1위. " + active.get(0).getTitle(), R.id.constraintLayout_container);
        // The index is 1 because the best page itself was pushed at 0.
        Fragment station = Screens.pushed(home, 1, null);
        assertEquals(BroadcastingFragment.class, station.getClass());
        // The opened station page must carry the top active station's id.
        assertEquals(active.get(0).getId(), station.getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
    }

    @Test
    public void categoryTileOpensItsStationsAndThePickerChangesThem() {
        Screens.tap(home.getView(), "경제/경영", R.id.constraintLayout_container);
        Fragment page = Screens.pushed(home, 0, "경제 브리핑");
        assertEquals(CategoryFragment.class, page.getClass());
        assertTrue(TestSupport.find(page.getView(), "경제/경영") != null);
        // The category page shows only that category's stations: 경제 브리핑 is there and 음악 한 잔 is
        // not.
        assertTrue(TestSupport.find(page.getView(), "음악 한 잔") == null);
        pick(page, "경제/경영", "교육/외국어");
        // Switching to 교육/외국어 empties the list and shows its empty text; switching back brings the
        // stations back.
        TestSupport.waitFor(() -> TestSupport.find(page.getView(), "항목이 없습니다") != null);
        assertTrue(TestSupport.find(page.getView(), "경제 브리핑") == null);
        pick(page, "교육/외국어", "경제/경영");
        TestSupport.waitFor(() -> TestSupport.find(page.getView(), "경제 브리핑") != null);
        assertTrue(TestSupport.find(page.getView(), "항목이 없습니다") == null);
    }

    @Test
    public void tagPageRowOpensTheEpisodeAndCardPlaysIt() {
        Fragment tag = more(home.getAdapter().getTagView2(), "부동산 전망");
        // The tag page lists only that tag's episodes, so 스마트폰 이야기 must be absent.
        assertTrue(TestSupport.find(tag.getView(), "스마트폰 이야기") == null);
        opensAndPlays(tag, "금리 이야기");
    }

    @Test
    public void recommendedAndNewEpisodePagesOpenAndPlayEpisodes() {
        Fragment recommended = more(home.getAdapter().getRecommendEpisodeView(), "재즈의 밤");
        assertTrue(TestSupport.find(recommended.getView(), "금리 이야기") == null);
        opensAndPlays(recommended, "재즈의 밤");
        main.onBackPressed();
        // Waits for the back stack to empty, so the next "more" pushes at index 0 again.
        TestSupport.waitFor(() -> home.getViewModel().getBackStack().isEmpty());

        Fragment fresh = more(home.getAdapter().getNewEpisodeView(), "금리 이야기");
        // The new-episode page must not show the "예약된 에피소드" heading.
        assertFalse(TestSupport.texts(fresh.getView()).contains("예약된 에피소드"));
        opensAndPlays(fresh, "금리 이야기");
    }

    @Test
    public void livePageOpensTheBroadcastAndTheUser() {
        Fragment live = more(home.getAdapter().getLiveBroadcastView(), "테크 토크 라이브");
        Screens.tap(live.getView(), "테크 토크 라이브", R.id.cardView);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web intent's extras must include broad_no=1001.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("broad_no=1001"));
        Screens.tap(live.getView(), "김AJ", R.id.textView_liveUserName);
        // Tapping the user name pushes a MenuBroadcastFragment as the second page, over the live
        // page.
        Fragment profile = Screens.pushed(home, 1, "김AJ");
        assertEquals(MenuBroadcastFragment.class, profile.getClass());
    }

    @Test
    public void paperListOpensThePaperDetail() {
        Fragment papers = more(home.getAdapter().getPaperView(), "IT 입문");
        Screens.tap(papers.getView(), "IT 입문", R.id.constraintLayout_recommendContainer);
        Fragment paper = Screens.pushed(home, 1, "스마트폰 이야기");
        assertEquals(PaperDetailFragment.class, paper.getClass());
        List<String> shown = TestSupport.texts(paper.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("IT 입문", "IT가 궁금한 분께 추천합니다.", "개발자 인터뷰")));
        // One text must combine "IT", "인터뷰" and "#".
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("IT") && t.contains("인터뷰") && t.contains("#")));
    }

    @Test
    public void showsEverySection() {
        // Each expected text is one section's heading or an item from it, so a single wait covers
        // every section.
        List<String> want = Arrays.asList("테크 토크 라이브", "추천 에피소드", "재즈의 밤",
                "베스트 방송", "1위", "경제 브리핑", "카테고리", "IT/테크", "신규 에피소드", "부동산 전망", "페이퍼", "IT 입문", "#IT", "#경제");
        MenuHomeAdapter adapter = home.getAdapter();
        // each section loads on its own, the two banner strips too; the notice ticker steps on to the next notice with each 5 s banner turn
        TestSupport.waitFor(() -> TestSupport.texts(home.getView()).containsAll(want)
                && (TestSupport.find(home.getView(), "점검 안내") != null || TestSupport.find(home.getView(), "업데이트 안내") != null)
                && pages(adapter.getBannerView()) == 2 && adapter.getAdBannerView() != null && pages(adapter.getAdBannerView()) == 2);
        // the ad stand-in has no ad: its row collapses
        assertEquals(1, adapter.getTnkBannerView().itemView.getLayoutParams().height);
    }

    @Test
    public void refreshReloadsEachSectionOnce() {
        // A copy of the items is taken before the refresh, since the adapter's list changes as
        // sections reload.
        List<MenuHomeAdapter.Data> before = new ArrayList<>(home.getAdapter().getItems());
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the listener is fetched from the
        // mListener field by reflection and called directly, as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh counts as done when the spinner stops and at least as many items are back as
        // before.
        TestSupport.waitFor(() -> !swipe.isRefreshing() && home.getAdapter().getItems().size() >= before.size());
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "#경제") != null);
        // List equality fails if any section is missing or appears twice, which is how "once" is
        // checked.
        assertEquals(before, home.getAdapter().getItems());
        TestSupport.waitFor(() -> TestSupport.texts(home.getView()).containsAll(Arrays.asList("테크 토크 라이브", "재즈의 밤", "IT 입문")));
    }

    @Test
    public void eachMoreOpensItsPageAndBackPops() {
        MenuHomeAdapter adapter = home.getAdapter();
        // Each entry is a section's view holder, the page class its "more" must push, and a text
        // that page must show.
        Object[][] sections = {
                {adapter.getLiveBroadcastView(), LiveBroadcastFragment.class, "테크 토크 라이브"},
                {adapter.getRecommendEpisodeView(), RecommendedEpisodeFragment.class, "스마트폰 이야기"},
                {adapter.getBestBroadcastView(), BestBroadcastFragment.class, "김AJ"},
                {adapter.getCategoryView(), CategoryFragment.class, "전체"},
                {adapter.getNewEpisodeView(), NewEpisodeFragment.class, "금리 이야기"},
                {adapter.getPaperView(), PaperFragment.class, "출근길에 듣기 좋은 방송"},
                {adapter.getTagView2(), TagFragment_sd.class, "금리 이야기"},
        };
        for (Object[] section : sections) {
            ((RecyclerView.ViewHolder) section[0]).itemView.findViewById(R.id.view_sectionClick).performClick();
            Fragment page = Screens.pushed(home, 0, (String) section[2]);
            assertEquals(section[1], page.getClass());
            // MainActivity.viewModel is static: its back-button flag must be on while a page is
            // pushed and off after back.
            assertTrue(MainActivity.viewModel.isShowBackButton());
            main.onBackPressed();
            // Waits for both the empty back stack and the page's removal, so the next section's
            // page is pushed at index 0.
            TestSupport.waitFor(() -> home.getViewModel().getBackStack().isEmpty() && !page.isAdded());
            assertTrue(!MainActivity.viewModel.isShowBackButton());
        }
    }

    private static int pages(RecyclerView.ViewHolder holder) {
        // Counts the pages in the holder's viewPager_image adapter; both banner strips must reach
        // 2.
        return ((ViewPager) holder.itemView.findViewById(R.id.viewPager_image)).getAdapter().getCount();
    }
}
