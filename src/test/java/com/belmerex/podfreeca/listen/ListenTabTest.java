/*
 * Drives the listen tab of a started main screen through ListenScreens and checks it in four
 * cases: the seeded code-user, no user, no network, and a play made outside the tab followed by a
 * pull to refresh. Each test logs in, where it needs a user, before startMain. It then waits on
 * the texts of strips rather than on time. The h2000dp qualifier gives a very tall screen, so
 * every strip can be a laid-out child of the list at once, and ListenScreens.strip only searches
 * laid-out children.
 */
package com.belmerex.podfreeca.listen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.subscription.SubscriptionFragment;
import com.belmerex.podfreeca.app.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import app.resource.ViewIds;

import static com.belmerex.podfreeca.listen.ListenScreens.strip;
import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listen tab (bottom bar's second tab): its strips, the sign-in prompt, offline rows, pull to refresh, "more" and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ListenTabTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void loggedInShowsEachStripAndMoreOpensItsPageThatBackCloses() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        // More than one text in the recent strip means its header plus at least one episode. That
        // shows the logged-in data has arrived before the strips are checked one by one.
        TestSupport.waitFor(() -> strip(tab, "최근 재생한 에피소드") != null && texts(strip(tab, "최근 재생한 에피소드")).size() > 1);
        // the seed: code-user subscribes to stations 1 and 3, sponsored station 1 with an AJ reply, liked episode 1, played 1 and 4
        // each strip loads on its own
        TestSupport.waitFor(() -> texts(strip(tab, "즐겨듣는 방송")).containsAll(List.of("테크 토크", "경제 브리핑")));
        TestSupport.waitFor(() -> texts(strip(tab, "AJ리플")).contains("김AJ"));
        TestSupport.waitFor(() -> texts(strip(tab, "공감한 에피소드")).contains("스마트폰 이야기"));
        // Only the downloads strip's presence is asserted, not its rows.
        assertNotNull(strip(tab, "다운로드한 에피소드"));
        assertTrue(texts(strip(tab, "최근 재생한 에피소드")).contains("금리 이야기"));

        // A floor of two laid-out children is enough here, since only visibility and back are
        // checked. SubscriptionPageTest waits for three because it checks every station text.
        SubscriptionFragment page = ListenScreens.openPage(tab, "즐겨듣는 방송", SubscriptionFragment.class, 2);
        assertTrue(page.isVisible());
        // the toolbar's back button (the AJ strip's rows hold views of the same id)
        View back = ((View) main.findViewById(ViewIds.textView_toolbarTitle).getParent()).findViewById(ViewIds.imageView_back);
        // Back shows only while a page sits on the tab's detail stack. After the pop it is hidden
        // again and the stack is empty.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        TestSupport.waitFor(() -> !page.isAdded());
        assertEquals(View.GONE, back.getVisibility());
        assertTrue(tab.getViewModel().getFragmentStack().isEmpty());
    }

    @Test
    public void loggedOutShowsTheSignInPromptWhichAsksToLogIn() {
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        // When logged out, the subscriptions strip is absent and the tab's view carries the
        // sign-in prompt in its place.
        assertNull(strip(tab, "즐겨듣는 방송"));
        assertTrue(texts(tab.getView()).contains("로그인이 필요합니다"));
        tab.getView().findViewById(ViewIds.textView_go_action).performClick();
        // The confirm dialog is found among the activity's fragments once it has been added. Its
        // OK button must start the web view activity.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialog));
        ConfirmDialog dialog = (ConfirmDialog) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialog).findFirst().get();
        dialog.getView().findViewById(ViewIds.button_ok).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNetworkRowAndDownloadsOnly() {
        TestSupport.login("code-user");
        // Clearing Robolectric's networks before startMain means the tab is built while the
        // connectivity service reports no network.
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        assertNotNull(strip(tab, "다운로드한 에피소드"));
        assertNull(strip(tab, "즐겨듣는 방송"));
        // Three children are expected: the title bar, the network row and the downloads strip. No
        // online strip is laid out.
        assertEquals(3, ListenScreens.list(tab).getChildCount());
    }

    @Test
    public void pullToRefreshShowsANewPlay() throws Exception {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        TestSupport.waitFor(() -> strip(tab, "최근 재생한 에피소드") != null && texts(strip(tab, "최근 재생한 에피소드")).size() > 1);
        // plays the episode that is not first in the strip, then pulls
        long episode = texts(strip(tab, "최근 재생한 에피소드")).get(1).equals("재즈의 밤") ? 2 : 3;
        // The test picks whichever episode is not currently at index 1, so the refresh must change
        // what is shown. If the second text is "재즈의 밤", episode 2 is played and "개발자 인터뷰" is
        // expected; for any other text, episode 3 is played and "재즈의 밤" is expected.
        String title = episode == 3 ? "재즈의 밤" : "개발자 인터뷰";
        // execute() is Retrofit's synchronous call. An IOException is rethrown as an
        // AssertionError, so a failed play fails the test instead of being swallowed.
        TestSupport.inBackground(() -> {
            try {
                assertTrue(ApiClient.getApi().playEpisode(episode).execute().isSuccessful());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        SwipeRefreshLayout swipe = tab.getView().findViewById(ViewIds.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading that field
        // by reflection lets the test call onRefresh directly without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // onRefresh must turn the spinner on by itself. The spinner must then go off after the
        // recent strip shows the new play.
        assertTrue(swipe.isRefreshing());
        TestSupport.waitFor(() -> texts(strip(tab, "최근 재생한 에피소드")).get(1).equals(title));
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }
}
