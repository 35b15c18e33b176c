/*
 * Covers the episode actions: like and unlike, download, the home row's action sheet, and the
 * Wi-Fi-only rule for downloads. Each action is driven by taps on the real screens and checked
 * against the server's episode counters. It is also checked against local state: the download
 * table, the DownloadManager shadow's request count, and playback state. liked and downloads read
 * the server fresh on every call, so waits can poll them, while savedTitles and saved read the
 * download table inside TestSupport.inBackground. Tests that depend on the Wi-Fi preference or the
 * last played episode set them first, and the Wi-Fi test puts the server setting back.
 */
package com.belmerex.podfreeca.episode;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.model.DatabaseHolder;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.util.EpisodePathsKt;
import com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation;

import java.util.ArrayList;
import java.util.List;

import app.config.api.ApiClient;
import app.prefs.AppPrefs;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodeActionsTest {
    @Before
    public void setUp() {
        TestSupport.start();
        // Grants both storage permissions on the shadow application before any screen opens, so
        // the download taps below run with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean liked(long id) {
        // An episode counts as liked when the server's copy carries a like object.
        return EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getEpisode(id)).getLike() != null;
    }

    private static int downloads(long id) {
        return EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getEpisode(id)).getDownloads_count();
    }

    private static List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        // The list is filled inside inBackground and returned afterwards, so each call gives a new
        // snapshot of the table.
        TestSupport.inBackground(() -> {
            for (DownloadEpisodeStation d : DatabaseHolder.getDatabase().downloadEpisodeDao().getAll()) titles.add(d.getTitle());
        });
        return titles;
    }

    private static DownloadEpisodeStation saved(String title) {
        List<DownloadEpisodeStation> found = new ArrayList<>();
        TestSupport.inBackground(() -> {
            for (DownloadEpisodeStation d : DatabaseHolder.getDatabase().downloadEpisodeDao().getAll()) if (title.equals(d.getTitle())) found.add(d);
        });
        // get(0) throws IndexOutOfBoundsException when no row has the title, so the caller first
        // waits for savedTitles to contain it.
        return found.get(0);
    }

    @Test
    public void heartSendsLikeThenUnlike() throws InterruptedException {
        TestSupport.login("code-user");
        EpisodeDetailActivity screen = EpisodeScreens.openEpisode(TestSupport.startMain(), "재즈");
        // The starting state comes from the server, so the test holds whether or not the account
        // already liked episode 3. The expected count flips with it: a shown 7 becomes 8 if it was
        // not liked, and 6 if it was.
        boolean before = liked(3);
        TextView count = screen.findViewById(ViewIds.textView_likeCount);
        int shown = Integer.parseInt(count.getText().toString());

        screen.findViewById(ViewIds.imageView_like).performClick();
        TestSupport.waitFor(() -> liked(3) != before);
        // Waits for the label to change before parsing, so the assertion reads the count after the
        // answer and not the old one.
        TestSupport.waitFor(() -> !count.getText().toString().equals(String.valueOf(shown)));
        assertEquals(before ? shown - 1 : shown + 1, Integer.parseInt(count.getText().toString()));

        Thread.sleep(400);
        screen.findViewById(ViewIds.imageView_like).performClick();
        // The second tap restores both the server state and the label, leaving the account as it
        // was found.
        TestSupport.waitFor(() -> liked(3) == before);
        TestSupport.waitFor(() -> count.getText().toString().equals(String.valueOf(shown)));
    }

    @Test
    public void downloadSavesTheEpisodeAndTellsTheServer() {
        TestSupport.login("code-user");
        EpisodeDetailActivity screen = EpisodeScreens.openEpisode(TestSupport.startMain(), "재즈");
        // Episode 3's server download count is read before the tap, and the wait expects exactly
        // one more.
        int before = downloads(3);
        screen.findViewById(ViewIds.imageView_download).performClick();
        TestSupport.waitFor(() -> downloads(3) == before + 1);
        TestSupport.waitFor(() -> savedTitles().contains("재즈의 밤"));
        // the player and the playback service look for the files where the download put them
        DownloadEpisodeStation saved = saved("재즈의 밤");
        // The saved row's local image path must equal the path EpisodePathsKt derives from that
        // row.
        assertEquals(EpisodePathsKt.getImagePath(saved), saved.getLocalImagePath());
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The DownloadManager shadow counts enqueued requests, so a positive count shows the
        // download went through the system service.
        assertTrue(shadowOf(manager).getRequestCount() > 0);
    }

    /** Home tab → new episode row's "more" icon → the action sheet for that episode. */
    private static EpisodeMoreDialogActivity sheet(MainActivity main) {
        TestSupport.tap(EpisodeScreens.row(EpisodeScreens.homeSection(main, "신규 에피소드"), "부동산").findViewById(ViewIds.imageView_episodeMore));
        // The sheet is an activity started from main, built here from that intent.
        return EpisodeScreens.started(main, EpisodeMoreDialogActivity.class);
    }

    @Test
    public void actionSheetPlaysDownloadsAndOpensTheEpisode() {
        TestSupport.login("code-user");
        // Wi-Fi-only is turned off so the sheet's download goes ahead without asking. The last
        // episode is cleared so the assertion after the play tap shows that the tap set it.
        AppPrefs.instance.setWifiOnly(false);
        PlaybackState.instance.setLastEpisode(null);
        MainActivity main = TestSupport.startMain();

        EpisodeMoreDialogActivity play = sheet(main);
        play.findViewById(ViewIds.textView_playNow).performClick();
        TestSupport.waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
        Intent player = shadowOf(play).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra(PlayerActivity.KEY_IS_CHANGE, false));
        // Playing from the 부동산 row must record episode 5 as the last episode.
        assertEquals(5L, PlaybackState.instance.getLastEpisode().getId());
        // The sheet finishes itself right after starting the player, so each later step opens a
        // fresh sheet.
        assertTrue(play.isFinishing());

        EpisodeMoreDialogActivity download = sheet(main);
        DownloadManager manager = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);
        // Both counters are read before the tap, so the test checks for exactly one more server
        // download and one more DownloadManager request.
        int before = downloads(5), requests = shadowOf(manager).getRequestCount();
        download.findViewById(ViewIds.textView_download).performClick();
        TestSupport.waitFor(() -> downloads(5) == before + 1);
        assertEquals(requests + 1, shadowOf(manager).getRequestCount());
        TestSupport.waitFor(download::isFinishing);

        // The third route through the sheet, "go to episode", must open the same episode's screen
        // with its title.
        EpisodeDetailActivity episode = EpisodeScreens.openFromSheet(main, "부동산");
        assertEquals("부동산 전망", ((TextView) episode.findViewById(ViewIds.textView_title)).getText().toString());
    }

    @Test
    public void wifiOnlyWithoutWifiAsksAndThenTurnsTheRuleOff() {
        TestSupport.login("code-aj");
        AppPrefs.instance.setWifiOnly(true);
        EpisodeDetailActivity screen = EpisodeScreens.openEpisode(TestSupport.startMain(), "스마트폰");
        // clearAllNetworks leaves the shadow ConnectivityManager with no network, so the
        // Wi-Fi-only rule finds no Wi-Fi and shows its question.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        int before = downloads(1);
        screen.findViewById(ViewIds.imageView_download).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button agrees to download anyway. That turns the rule off both in AppPrefs
        // and in the server's download setting, as the asserts below check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> downloads(1) == before + 1);
        assertFalse(AppPrefs.instance.isWifiOnly());
        assertFalse(EpisodeScreens.ask(ApiClient.INSTANCE.getApi().getMe()).getDownload());
        // Turns the server's download setting back on, so later tests on this account do not start
        // with it off.
        EpisodeScreens.ask(ApiClient.INSTANCE.getApi().updateDownloadOn(true));
    }
}
