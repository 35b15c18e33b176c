/*
 * Drives the broadcast tab, signed in with the "code-aj" seed code, into two pushed screens: a
 * donation list opened by an event posted on RxBus, and a comment list pushed directly. Each test
 * waits on the screen's adapter items rather than on views. It then opens a select dialog through
 * the Tab helpers, picks a label and checks what the list narrows to. types and replied reduce the
 * listed items to a comma-joined set of distinct values, so a filter result is compared as one
 * string.
 */
package com.belmerex.podfreeca.broadcast;

import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.checkdonation.CheckDonationFragment;
import com.belmerex.podfreeca.app.fighting.FightingFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.events.RxBus;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The donation and comment screens pushed over the broadcast tab. */
@RunWith(RobolectricTestRunner.class)
public class CheckDonationTest {
    @Before
    public void setUp() {
        // Runs before each test; each test then signs in and opens the tab itself through
        // Tab.open.
        TestSupport.start();
    }

    @Test
    public void donationNotificationOpensReceivedDonations_filteredByType() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        RxBus.post(7); // a thanks-for-donation notification tapped in the notification list
        TestSupport.waitFor(() -> true);
        // Idling the main looper for one second runs the delayed main-thread work the posted event
        // schedules, so the back stack can be checked below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> !tab.getViewModel().getBackStack().isEmpty());
        // peek returns the top of the back stack, so this cast holds only if the donation screen
        // is the most recently pushed fragment.
        CheckDonationFragment screen = (CheckDonationFragment) tab.getViewModel().getBackStack().peek();
        TestSupport.waitFor(() -> {
            // The looper is idled inside the condition, so each check advances time by 100 ms
            // until the delayed first load fills the adapter.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // its first load waits a moment
            return !screen.getAdapter().getItems().isEmpty();
        });

        // Picking '에피소드후원' in the donation filter should leave only items whose sponable type is
        // "comment", and the header text echoes the picked label.
        Tab.tap(screen.getHeaderView().getTextView_filterDonation());
        Tab.pick((MainActivity) tab.getActivity(), "에피소드후원");
        TestSupport.waitFor(() -> types(screen).equals("comment"));
        assertEquals("에피소드후원", screen.getHeaderView().getTextView_filterDonation().getText().toString());
    }

    @Test
    public void commentScreenListsAndSortsComments_commentOpensStation() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        FightingFragment screen = new FightingFragment();
        // The comment screen is pushed onto the tab's back stack directly; the wait needs its view
        // to exist and at least one listed comment to have a reply.
        tab.getViewModel().pushFragment(screen, false);
        TestSupport.waitFor(() -> screen.getView() != null && replied(screen).contains("true"));

        // Picking '댓글대기' narrows the list until replied reports only "false", meaning no listed
        // comment has a reply.
        Tab.tap(screen.textView_type);
        Tab.pick((MainActivity) tab.getActivity(), "댓글대기");
        TestSupport.waitFor(() -> replied(screen).equals("false"));

        // Row 1 is the first comment after row 0; tapping its container pushes a
        // BroadcastingFragment.
        Tab.tap(Tab.row(screen.getView(), ViewIds.recyclerView, 1).findViewById(ViewIds.constraintLayout_container));
        assertTrue(tab.getViewModel().getBackStack().peek() instanceof BroadcastingFragment);
    }

    /** The distinct kinds of sponsorship listed: "comment" (on an episode) or "station_sponsor". */
    private static String types(CheckDonationFragment screen) {
        // Maps each item to its sponable type and drops duplicates, keeping first-seen order; an
        // empty list gives "".
        return screen.getAdapter().getItems().stream().map(item -> item.getSponTypeUserAjStationSponable().getSponable_type()).distinct().collect(Collectors.joining(","));
    }

    /** Whether the comments listed have a reply: "true", "false" or both. */
    private static String replied(FightingFragment screen) {
        // sorted after distinct makes the result independent of list order: a mix of replied and
        // unreplied comments always reads "false,true".
        return screen.getAdapter().getItems().stream().map(item -> String.valueOf(item.getComment().getReply() != null)).distinct().sorted().collect(Collectors.joining(","));
    }
}
