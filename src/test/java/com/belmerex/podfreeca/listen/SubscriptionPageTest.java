/*
 * Opens the subscriptions page from the listen tab as code-user and follows it two pages deeper on
 * the tab's detail stack. A station row's tap pushes a BroadcastingFragment whose arguments carry
 * the station id. That page's AJ name then pushes a MenuBroadcastFragment on top. Each step is
 * awaited by peeking the stack's top rather than by timing.
 */
package com.belmerex.podfreeca.listen;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.subscription.SubscriptionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.resource.ViewIds;

import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The subscriptions page ("즐겨듣는 방송" → more): the subscribed stations; a row opens the station, its AJ the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubscriptionPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsTheStationsAndOpensTheStationAndItsAj() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        // The text check includes the page's own header title as well as both stations and their
        // AJs, so three laid-out children are awaited.
        SubscriptionFragment page = ListenScreens.openPage(tab, "즐겨듣는 방송", SubscriptionFragment.class, 3);
        assertTrue(texts(page.getView()).containsAll(List.of("즐겨듣는 방송", "경제 브리핑", "박AJ", "테크 토크", "김AJ")));

        // Child 1 leads to station 3, whose page is expected to show 박AJ.
        ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.constraintLayout_container).performClick();
        TestSupport.waitFor(() -> tab.getViewModel().getFragmentStack().peek() instanceof BroadcastingFragment);
        BroadcastingFragment station = (BroadcastingFragment) tab.getViewModel().getFragmentStack().peek();
        assertEquals(3L, station.getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
        // the station page loads after a 300 ms delay
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a full second of looper time, both the view and the AJ name must be present before
        // the name is tapped.
        TestSupport.waitFor(() -> station.getView() != null && texts(station.getView()).contains("박AJ"));
        station.getView().findViewById(ViewIds.textView_ajName).performClick();
        TestSupport.waitFor(() -> tab.getViewModel().getFragmentStack().peek() instanceof MenuBroadcastFragment);
        // Three entries: the subscriptions page, the station page and the AJ's page.
        assertEquals(3, tab.getViewModel().getFragmentStack().size());
    }
}
