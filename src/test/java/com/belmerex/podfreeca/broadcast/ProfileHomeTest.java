/*
 * Checks the home part of a profile signed in with "code-park". A recent-episode row starts the
 * episode screen, its play icon starts the player, and its download icon queues one
 * DownloadManager request. A station row on one's own profile pushes the owner's page. The test
 * then pushes the profile of user 1 and checks that its station row pushes the public station page
 * instead.
 */
package com.belmerex.podfreeca.broadcast;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;

import app.prefs.AppPrefs;
import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileHomeTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void recentEpisodesOpenPlayAndDownload_stationsOpenTheirPage() {
        // Storage permissions and the Wi-Fi-only preference are set before the tab opens, ahead of
        // the download tap whose result is counted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        AppPrefs.instance.setWifiOnly(false);
        MenuBroadcastFragment tab = Tab.open("code-park");
        View view = tab.getView();
        View episode = Tab.row(view, ViewIds.recyclerView_recentEpisode, 0);
        assertTrue(TestSupport.texts(episode).contains("경제 브리핑"));

        Tab.tap(episode);
        assertEquals(EpisodeDetailActivity.class.getName(), Tab.started(tab.getActivity()));
        Tab.tap(episode.findViewById(ViewIds.imageView_episodePlay));
        assertEquals(PlayerActivity.class.getName(), Tab.started(tab.getActivity()));
        Tab.tap(episode.findViewById(ViewIds.imageView_episodeDown));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager must report exactly one queued request.
        TestSupport.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);

        // On one's own profile, a station row pushes MyBroadcastingFragment; on user 1's profile
        // below, it pushes BroadcastingFragment.
        Tab.tap(Tab.row(view, ViewIds.recyclerView_broad, 0));
        assertTrue(tab.getViewModel().getBackStack().peek() instanceof MyBroadcastingFragment);

        MenuBroadcastFragment other = MenuBroadcastFragment.Companion.newInstance(1);
        // The pushed profile's own view model receives the next push, so its back stack is the one
        // checked, not the original tab's.
        tab.getViewModel().pushFragment(other, false);
        TestSupport.waitFor(() -> other.getView() != null);
        Tab.tap(Tab.row(other.getView(), ViewIds.recyclerView_broad, 0));
        assertTrue(other.getViewModel().getBackStack().peek() instanceof BroadcastingFragment);
    }
}
