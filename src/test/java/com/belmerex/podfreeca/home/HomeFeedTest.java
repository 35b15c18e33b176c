package com.belmerex.podfreeca.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcast.best.BestBroadcastFragment;
import com.belmerex.podfreeca.app.category2.CategoryFragment;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;
import com.belmerex.podfreeca.app.livebroadcast.LiveBroadcastFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.newepisode.NewEpisodeFragment;
import com.belmerex.podfreeca.app.paper.detail.PaperFragment;
import com.belmerex.podfreeca.app.recommended.RecommendedEpisodeFragment;
import com.belmerex.podfreeca.app.sd_home.tag.TagFragment_sd;
import com.belmerex.podfreeca.app.ui.factory.MenuHomeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeFeedTest {
    private MainActivity main;
    private Menu_homeFragment home;

    @Before
    public void setUp() {
        TestSupport.start();
        main = TestSupport.startMain();
        home = main.getHomeFragment();
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "#경제") != null);
    }

    @Test
    public void showsEverySection() {
        List<String> shown = TestSupport.texts(home.getView());
        List<String> want = new ArrayList<>(Arrays.asList("점검 안내", "테크 토크 라이브", "추천 에피소드", "재즈의 밤",
                "베스트 방송", "1위", "경제 브리핑", "카테고리", "IT/테크", "신규 에피소드", "부동산 전망", "페이퍼", "IT 입문", "#IT", "#경제"));
        want.removeAll(shown);
        assertEquals(shown.toString(), "[]", want.toString());
        MenuHomeAdapter adapter = home.getAdapter();
        assertEquals(2, pages(adapter.getBannerView()));
        assertEquals(2, pages(adapter.getAdBannerView()));
        // the ad stand-in has no ad: its row collapses
        assertEquals(1, adapter.getTnkBannerView().itemView.getLayoutParams().height);
    }

    @Test
    public void refreshReloadsEachSectionOnce() {
        List<MenuHomeAdapter.Data> before = new ArrayList<>(home.getAdapter().getItems());
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestSupport.waitFor(() -> !swipe.isRefreshing() && home.getAdapter().getItems().size() >= before.size());
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "#경제") != null);
        assertEquals(before, home.getAdapter().getItems());
        assertTrue(TestSupport.texts(home.getView()).toString(), TestSupport.texts(home.getView()).containsAll(Arrays.asList("테크 토크 라이브", "재즈의 밤", "IT 입문")));
    }

    @Test
    public void eachMoreOpensItsPageAndBackPops() {
        MenuHomeAdapter adapter = home.getAdapter();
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
            assertTrue(MainActivity.viewModel.isShowBackButton());
            main.onBackPressed();
            TestSupport.waitFor(() -> home.getViewModel().getBackStack().isEmpty() && !page.isAdded());
            assertTrue(!MainActivity.viewModel.isShowBackButton());
        }
    }

    private static int pages(RecyclerView.ViewHolder holder) {
        return ((ViewPager) holder.itemView.findViewById(R.id.viewPager_image)).getAdapter().getCount();
    }
}
