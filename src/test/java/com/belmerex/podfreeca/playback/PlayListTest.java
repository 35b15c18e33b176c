/*
 * Drives the queue screen that the player's list icon opens, with one-minute clips. The first test
 * queues episodes 1 and 2, opens the player on 4, then plays, deletes and downloads rows, checking
 * the screen, the stored queue and the service after each step. The second pauses a lone episode,
 * deletes it so the queue is empty, and opens the player again from the queue screen. The queue
 * screen is built from the intent the player started, so each step needs a fresh look at the
 * list's rows.
 */
package com.belmerex.podfreeca.playback;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.play_list.PlayListActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.PlaybackState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.AppPrefs;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.service;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    /**
     * One-minute clips keep the ad playing while rows are tapped, so nothing moves on by itself
     * mid-test.
     */
    @Rule
    public final TestRule playback = Playback.session(60_000);

    /**
     * Reads only the rows the RecyclerView has laid out as children, top to bottom, so it matches
     * what is on screen rather than the adapter's data.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.textView_title));
        }
        return titles;
    }

    @Test
    public void theQueueListsPlaysDeletesAndDownloadsItsItems() {
        // The wifi-only preference is switched off before the download step that comes later in
        // this test.
        AppPrefs.instance.setWifiOnly(false);
        MainActivity main = Playback.main();
        PlaybackState.instance.getEpisodeList().addAll(Arrays.asList(episode(1), episode(2)));
        // Opening episode 4 puts it at the head, so the list holds 4, 1, 2: three rows.
        PlayerActivity player = Playback.openPlayer(main, episode(4));
        tap(player.findViewById(R.id.ivPlayList));
        // The queue activity is built from the intent the player started, since Robolectric does
        // not launch it on its own.
        PlayListActivity queue = Robolectric.buildActivity(PlayListActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        RecyclerView list = queue.findViewById(R.id.rvContent);
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        // The header count follows the row count, 3 here.
        assertEquals("재생목록(3)", text(queue, R.id.tvTitle));
        assertEquals(Arrays.asList("금리 이야기", "스마트폰 이야기", "개발자 인터뷰"), rows(list));

        // The third row is episode 2; tapping it makes the service switch to that title.
        tap(list.getChildAt(2));
        TestSupport.waitFor(() -> "개발자 인터뷰".equals(service().getTimerInfo().getTitle()));

        // Edit mode turns row taps into selection, so the next tap marks row 1 (episode 1) for
        // deletion.
        tap(queue.findViewById(R.id.tvEditor));
        tap(list.getChildAt(1));
        tap(queue.findViewById(R.id.llDelete));
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("재생목록(2)", text(queue, R.id.tvTitle));
        assertEquals(Arrays.asList("금리 이야기", "개발자 인터뷰"), rows(list));
        // With episode 1 gone, the stored queue keeps the remaining order, 4 then 2.
        TestSupport.waitFor(() -> Playback.stored().equals(Arrays.asList(4L, 2L)));
        // Deleting a row that is not playing leaves the current track as it was.
        assertEquals("개발자 인터뷰", service().getTimerInfo().getTitle());

        EpisodeStation rates = episode(4);
        tap(queue.findViewById(R.id.tvEditor));
        tap(list.getChildAt(0));
        tap(queue.findViewById(R.id.llDownload));
        // The download first asks for storage permission, with request code 8.
        assertEquals(8, shadowOf(queue).getLastRequestedPermission().requestCode);
        // Robolectric neither grants permissions nor calls back, so both are done by hand: grant,
        // then pass the result with code 8.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        queue.onRequestPermissionsResult(8, shadowOf(queue).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The episode is fetched again, and its server count has risen by one.
        TestSupport.waitFor(() -> episode(4).getDownloads_count() == rates.getDownloads_count() + 1);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request reached the shadow DownloadManager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void thePlayerOpensAgainOnceThePausedLastItemIsDeleted() {
        // This test runs with a logged-in user.
        TestSupport.login("code-user");
        PlayerActivity player = Playback.pausedAfterTheAd(Playback.main(), episode(2));

        tap(player.findViewById(R.id.ivPlayList));
        PlayListActivity queue = Robolectric.buildActivity(PlayListActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        RecyclerView list = queue.findViewById(R.id.rvContent);
        // Only the paused episode is queued, so the list shows one row.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        tap(queue.findViewById(R.id.tvEditor));
        tap(list.getChildAt(0));
        tap(queue.findViewById(R.id.llDelete));
        TestSupport.waitFor(() -> list.getChildCount() == 0);

        // The queue is now empty, and opening episode 4 from the queue screen makes it the first
        // queue entry again.
        Playback.open(queue, episode(4));
        assertEquals("금리 이야기", PlaybackState.instance.getEpisodeList().get(0).getTitle());
    }
}
