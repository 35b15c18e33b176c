/*
 * Exercises the donations list on the AJ's own profile: its reply and type filters, voice-reply
 * playback and recording, and what tapping a donation card opens. It also covers the case where
 * the donated episode has been deleted or the station deactivated. open signs in, selects tab 2
 * and waits until the adapter lists donations 3 and 2 in that order. row and ids then read that
 * list through the laid-out RecyclerView and the adapter. Results are observed through adapter
 * items, started intents, the fragment back stack and shadow dialogs.
 */
package com.belmerex.podfreeca.broadcast;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.resource.ViewIds;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The '후원' tab of the own profile: donations to the AJ's stations (seed: #3 station donation with a voice reply, #2 episode donation without). */
@RunWith(RobolectricTestRunner.class)
public class DonationsTabTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsDonations_replyAndTypeFiltersNarrowIt() {
        MenuBroadcastFragment tab = open();
        // Position 1 holds donation #3 and position 2 holds #2, since position 0 is the filter
        // header and the ids read "3,2".
        assertTrue(TestSupport.texts(row(tab, 1)).containsAll(List.of("별풍선 50개 후원", "방송 후원해요", "테크 토크")));
        assertTrue(TestSupport.texts(row(tab, 2)).containsAll(List.of("별풍선 100개 후원", "응원합니다!", "스마트폰 이야기")));

        // The 'AJ리플 완료' filter keeps only #3, the donation with a voice reply. Adding the '에피소드후원'
        // type filter then drops #3 as well, because it is a station donation, so the list empties
        // and the empty-state text shows.
        Tab.tap(tab.getMyDonationAdapter().getHeaderView().getTextView_filterComment());
        Tab.pick((MainActivity) tab.getActivity(), "AJ리플 완료");
        TestSupport.waitFor(() -> ids(tab).equals("3"));
        Tab.tap(tab.getMyDonationAdapter().getHeaderView().getTextView_filterDonation());
        Tab.pick((MainActivity) tab.getActivity(), "에피소드후원");
        TestSupport.waitFor(() -> ids(tab).isEmpty());
        assertTrue(((TextView) tab.getView().findViewById(ViewIds.textView_empty)).getText().toString().startsWith("후원이 없습니다."));
    }

    @Test
    public void voiceReplyPlays_recordedReplyShows_cardsOpenStationOrPlayer() {
        MenuBroadcastFragment tab = open();
        // Registers media info for the first donation's audio with ShadowMediaPlayer: a 60,000 ms
        // duration and a preparation delay of 0, so the secondary player can prepare and play that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tab.getMyDonationAdapter().getItems().get(0).getSponsor().getSponable().getAudio()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The first tap on #3's reply area starts playback and shows the playing label; the second
        // tap on the same area stops it.
        Tab.tap(row(tab, 1).findViewById(ViewIds.view_sponReplyArea));
        TestSupport.waitFor(() -> AudioPlayer.INSTANCE.getSecondaryPlayer().isPlaying());
        assertTrue(TestSupport.texts(row(tab, 1)).contains("AJ리플 재생 중 ..."));
        Tab.tap(row(tab, 1).findViewById(ViewIds.view_sponReplyArea));
        TestSupport.waitFor(() -> !AudioPlayer.INSTANCE.getSecondaryPlayer().isPlaying());

        // #2 has no reply yet, so its reply area starts the recorder instead of playing anything.
        Tab.tap(row(tab, 2).findViewById(ViewIds.view_sponReplyArea));
        assertEquals(AudioRecordActivity.class.getName(), Tab.started(tab.getActivity()));
        AudioRecordActivity.Companion.getResultCallback().invoke("/files/reply.m4a"); // as the recorder does once uploaded
        // Once the result callback runs with a file path, row 2 should show the notice that the AJ
        // left a reply.
        TestSupport.waitFor(() -> TestSupport.texts(row(tab, 2)).contains("김AJ님이 AJ리플을 남기셨습니다"));

        // Card taps depend on the donation type: the episode donation #2 starts the player, and
        // the station donation #3 pushes the station page.
        Tab.tap(row(tab, 2).findViewById(ViewIds.cardView));
        assertEquals(PlayerActivity.class.getName(), Tab.started(tab.getActivity()));
        Tab.tap(row(tab, 1).findViewById(ViewIds.cardView));
        assertTrue(tab.getViewModel().getBackStack().peek() instanceof BroadcastingFragment);
        // The pushed fragment carries the station id as a long argument; here it is 1, the station
        // of donation #3.
        assertEquals(1L, tab.getViewModel().getBackStack().peek().getArguments().getLong("BroadcastingFragment.KEY_STATION_ID"));
    }

    @Test
    public void aDeletedEpisodeOrAnInactiveStationIsToldInsteadOfOpened() {
        MenuBroadcastFragment tab = open();
        // meanwhile the AJ deletes the donated episode and deactivates the station; the tab lists them again
        TestSupport.inBackground(() -> {
            // The blocking execute() calls run through TestSupport.inBackground. An IOException is
            // rethrown unchecked so that the test fails.
            try {
                ApiClient.INSTANCE.getApi().deleteEpisode(1).execute();
                // The final false deactivates station 1, the station the card for #3 leads to.
                ApiClient.INSTANCE.getApi().updateStation(1, null, null, null, false).execute();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(2).select();
        TestSupport.waitFor(() -> ids(tab).equals("3,2") && !tab.getMyDonationAdapter().getItems().get(0).getSponsor().getStation().getActive());

        // With episode 1 deleted, tapping #2's card shows a dialog instead of starting the player;
        // the dialog is dismissed before the next tap.
        Tab.tap(row(tab, 2).findViewById(ViewIds.cardView));
        assertTrue(TestSupport.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("삭제된 에피소드입니다."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // With station 1 inactive, #3's card shows the inactive-station dialog instead of pushing
        // the station page.
        Tab.tap(row(tab, 1).findViewById(ViewIds.cardView));
        assertTrue(TestSupport.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("비활성화된 방송입니다."));
        // neither opened the player nor the station
        assertEquals(null, shadowOf(tab.getActivity()).peekNextStartedActivity());
        // No started activity and an empty back stack confirm that neither tap navigated.
        assertTrue(tab.getViewModel().getBackStack().isEmpty());
    }

    /** Signs in as the AJ, opens the broadcast tab and selects '후원', once both donations are listed. */
    private static MenuBroadcastFragment open() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(2).select();
        // Waits for both seed donations in this order, so every test starts with #3 at position 1
        // and #2 at position 2.
        TestSupport.waitFor(() -> ids(tab).equals("3,2"));
        return tab;
    }

    /** The row at this position (0: the filter header). */
    private static View row(MenuBroadcastFragment tab, int position) {
        // Tab.row waits until the adapter holds more than position rows and lays the list out
        // before returning that row's view.
        return Tab.row(tab.getView(), ViewIds.recyclerView_mySpon, position);
    }

    /** The ids of the donations listed, in order. */
    private static String ids(MenuBroadcastFragment tab) {
        // Joins the sponsor ids in list order, for example "3,2"; an empty list gives "".
        return tab.getMyDonationAdapter().getItems().stream().map(item -> String.valueOf(item.getSponsor().getId())).collect(Collectors.joining(","));
    }
}
