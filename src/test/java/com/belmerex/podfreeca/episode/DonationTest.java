/*
 * Drives the donation flow from an episode screen under Robolectric and checks each result twice:
 * on the screen, and on the server as read through the app's own API client with
 * EpisodeScreens.ask. The open and openAndPick helpers do the shared steps of reaching the
 * donation screen and choosing an amount in its balloon picker. The tests then use those steps to
 * donate with a comment, to try an amount above the balance, and to follow the explainer and
 * top-up links. Each test logs in first, because the balance and the comments it reads belong to
 * that account.
 */
package com.belmerex.podfreeca.episode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.donation_description.DonationDescriptionActivity;
import com.belmerex.podfreeca.app.donation.DonationActivity;
import com.belmerex.podfreeca.app.donation.SelectBalloonDialog;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import java.util.concurrent.TimeUnit;

import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonationTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /**
     * Reads the logged-in account's balance from the server on every call, so waits can poll it.
     * The value comes back as a string and is parsed here, so a non-numeric answer fails with
     * NumberFormatException.
     */
    private static int balance() {
        return Integer.parseInt(EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getCash()).getBalloon());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The episode's donate button opens the donation screen; waits, as a user does, until it shows the balance. */
    private static DonationActivity open(EpisodeDetailActivity episode) {
        // The balance is read before the click so the wait below compares the screen with the
        // server value at that moment. For example, 1234 must appear as "1,234 개", with the
        // default locale's grouping separator from the %,d format.
        int balance = balance();
        episode.findViewById(ViewIds.textView_donate).performClick();
        // started fails unless the donation activity is the one the episode launched, and builds
        // it with that intent.
        DonationActivity donation = EpisodeScreens.started(episode, DonationActivity.class);
        TestSupport.waitFor(() -> String.format("%,d 개", balance).equals(text(donation, ViewIds.textView_myCash)));
        return donation;
    }

    /** Opens the donation screen, whose picker opens by itself, and taps the amount. */
    private static DonationActivity openAndPick(EpisodeDetailActivity episode, String amount) {
        DonationActivity donation = open(episode);
        // Runs the main looper on by one second, so the picker that the screen opens by itself has
        // time to show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SelectBalloonDialog picker = EpisodeScreens.dialog(donation, SelectBalloonDialog.class);
        // After the amount's text appears, the next line climbs two parents from that text to its
        // row and clicks the row's view_back view.
        TestSupport.waitFor(() -> EpisodeScreens.withText(picker.getView(), amount) != null);
        ((View) EpisodeScreens.withText(picker.getView(), amount).getParent().getParent()).findViewById(ViewIds.view_back).performClick();
        picker.getView().findViewById(ViewIds.textView_ok).performClick();
        // The picker's view is null once the dialog is dismissed, so this returns only after OK
        // has closed it.
        TestSupport.waitFor(() -> picker.getView() == null);
        return donation;
    }

    @Test
    public void donationWithACommentSpendsBalloonsAndShowsOnTheEpisode() {
        TestSupport.login("code-user");
        EpisodeDetailActivity episode = EpisodeScreens.openFromSheet(TestSupport.startMain(), "부동산");
        int before = balance();
        // Ten balloons are chosen, so the wait after sending expects the balance to drop by
        // exactly 10.
        DonationActivity donation = openAndPick(episode, "10개");
        assertEquals("별풍선 10개", text(donation, ViewIds.textView_selectCash));
        // nanoTime makes the text unique to this run, so the search below matches this donation
        // and none left by earlier runs.
        String comment = "후원합니다 " + System.nanoTime();
        ((EditText) donation.findViewById(ViewIds.editText_comment)).setText(comment);
        // The donate button's label changes once a comment is typed, which shows the screen picked
        // up the text.
        assertEquals("댓글과 함께 후원하기", text(donation, ViewIds.textView_donate));

        donation.findViewById(ViewIds.textView_donate).performClick();
        // The first ConfirmDialog asks before sending; its OK sends the donation.
        EpisodeScreens.dialog(donation, ConfirmDialog.class).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(() -> balance() == before - 10);
        Comment_Episode_User_Aj sent = null;
        // Reads up to 100 comments of episode 5, the episode this test opened through the 부동산 row.
        // If several matched, the last one would win.
        for (Comment_Episode_User_Aj c : EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getEpisodeComments(5, null, 100))) {
            if (comment.equals(c.getContent())) sent = c;
        }
        assertNotNull(sent);
        // getCash returns an Integer, so the expected value is boxed for equals.
        assertEquals(Integer.valueOf(10), sent.getCash());

        // the done notice closes the screen, and the episode reloads its list
        EpisodeScreens.dialog(donation, ConfirmDialog.class).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(donation::isFinishing);
        TestSupport.waitFor(() -> EpisodeScreens.listTexts(episode.findViewById(ViewIds.recyclerView)).contains(comment));
    }

    @Test
    public void anAmountAboveTheBalanceIsRefused() {
        TestSupport.login("code-park");
        EpisodeDetailActivity episode = EpisodeScreens.openEpisode(TestSupport.startMain(), "스마트폰");
        DonationActivity donation = open(episode);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SelectBalloonDialog picker = EpisodeScreens.dialog(donation, SelectBalloonDialog.class);
        // a typed amount one balloon above what the server holds
        EditText input = picker.getView().findViewById(ViewIds.editText_input);
        input.requestFocus();
        // The amount is read at the moment of typing. With a balance of 50, for example, 51 is
        // typed: one more than can be spent.
        input.setText(String.valueOf(balance() + 1));
        picker.getView().findViewById(ViewIds.textView_ok).performClick();
        TestSupport.waitFor(() -> picker.getView() == null);
        assertEquals("별풍선이 부족 합니다", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the selection label at its prompt and the donate button disabled, so
        // nothing can be sent.
        assertEquals("후원할 별풍선 선택", text(donation, ViewIds.textView_selectCash));
        assertFalse(donation.findViewById(ViewIds.textView_donate).isEnabled());
    }

    @Test
    public void explainerAndTopUpOpenTheirPages() {
        TestSupport.login("code-user");
        EpisodeDetailActivity episode = EpisodeScreens.openEpisode(TestSupport.startMain(), "스마트폰");
        episode.findViewById(ViewIds.textView_donationShowDetail).performClick();
        // started takes this intent off the episode's queue. Without that, the started call inside
        // openAndPick would see the explainer intent first and fail its class check.
        EpisodeScreens.started(episode, DonationDescriptionActivity.class);

        DonationActivity donation = openAndPick(episode, "10개");
        donation.findViewById(ViewIds.textView_balloonUp).performClick();
        // Top-up asks in a ConfirmDialog first; its OK must start an ACTION_VIEW intent from the
        // donation screen.
        EpisodeScreens.dialog(donation, ConfirmDialog.class).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(() -> shadowOf(donation).peekNextStartedActivity() != null);
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(donation).getNextStartedActivity().getAction());
    }
}
