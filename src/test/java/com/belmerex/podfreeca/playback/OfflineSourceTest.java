/*
 * Checks that an episode whose file already sits at its download path plays from that file. The
 * test creates an empty file at that path before opening the player, and tearDown deletes it after
 * each test. The service's timer info must then hold the file path and an empty author, and play
 * must first ask for storage permission; after request code 9 is granted, the state becomes
 * PAUSED.
 */
package com.belmerex.podfreeca.playback;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.timer.TimerState;
import com.belmerex.podfreeca.util.EpisodePathsKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static com.belmerex.podfreeca.playback.Playback.episode;
import static com.belmerex.podfreeca.playback.Playback.service;
import static com.belmerex.podfreeca.playback.Playback.tap;
import static com.belmerex.podfreeca.playback.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineSourceTest {
    /**
     * Set by the test and deleted by tearDown after each test.
     */
    private File downloaded;

    @Rule
    public final TestRule playback = Playback.session(60_000);

    @After
    public void tearDown() {
        downloaded.delete();
    }

    @Test
    public void aDownloadedEpisodePlaysItsFileWithoutTheAdAfterTheStorageCheck() throws IOException {
        EpisodeStation talk = episode(1);
        // An empty file at the path getDownloadPath gives is enough for the player to treat the
        // episode as downloaded.
        downloaded = new File(EpisodePathsKt.getDownloadPath(talk));
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();

        PlayerActivity player = Playback.open(Playback.main(), talk);
        // Waits until the service has filled in the timer info, which happens after the player
        // opens.
        TestSupport.waitFor(() -> !service().getTimerInfo().getImageUrl().isEmpty());
        assertEquals("다운로드 파일 재생중", text(player, R.id.textView_labelTitle));
        // For a downloaded episode, the image URL field holds the local file path, and the author
        // field is empty.
        assertEquals(downloaded.getPath(), service().getTimerInfo().getImageUrl());
        assertEquals("", service().getTimerInfo().getAuthor());

        tap(player.findViewById(R.id.imageView_play_pause));
        // Play first requests storage permission with request code 9.
        assertEquals(9, shadowOf(player).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants both permissions on the shadow application and then delivers the result by hand,
        // as the system would after the user agrees.
        player.onRequestPermissionsResult(9, shadowOf(player).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> service().getState() == TimerState.PAUSED);
    }
}
