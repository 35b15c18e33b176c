/*
 * Checks the downloads page of the listen tab against data the first test creates itself: a cover
 * image and an audio file under the public downloads folder, and one downloadEpisodeDao row that
 * points at them. The test then plays the row and deletes all, expecting the empty message, an
 * empty table and both files gone. The second test leaves storage permissions ungranted to show
 * that delete-all requests them first and opens the ConfirmDialog only after a granted result.
 */
package com.belmerex.podfreeca.listen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.app.download.DownloadListFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.StationUser;
import com.belmerex.podfreeca.model.DatabaseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.migration.dialog.ConfirmDialog;
import app.resource.ViewIds;

import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The downloads page ("다운로드한 에피소드" → more): the Room downloads with their local covers; a tap plays; delete all clears table and files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DownloadPageTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsTheDownloadsPlaysOneAndDeletesAll() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "podfreeca/image");
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File cover = new File(dir, "cover_4.png");
        File audio = new File(dir.getParentFile(), "금리 이야기_4");
        // createNewFile returns false for an existing file, so both files must be newly created
        // here.
        assertTrue(cover.createNewFile() && audio.createNewFile());
        TestSupport.inBackground(() -> {
            DatabaseHolder.getDatabase().downloadEpisodeDao().deleteAll();
            // Clearing the table first leaves exactly this one download, stored with the local
            // cover path as its image.
            DatabaseHolder.getDatabase().downloadEpisodeDao().insert(episode(4, "금리 이야기", audio).toDownloadEpisodeStatoin(cover.getPath()));
        });
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        ChannelPresenter tab = ListenScreens.openTab(main);
        assertTrue(texts(ListenScreens.strip(tab, "다운로드한 에피소드")).contains("금리 이야기"));
        DownloadListFragment page = ListenScreens.openPage(tab, "다운로드한 에피소드", DownloadListFragment.class, 2);
        assertTrue(texts(page.getView()).containsAll(List.of("금리 이야기", "경제 브리핑")));
        PodListAdapter.ItemData item = page.getAdapter().getItems().get(0);
        // The remote station image set in episode() is replaced by the local cover path in the
        // stored download.
        assertEquals(cover.getPath(), item.getEpisodeStation().getStation().getImg());

        ListenScreens.list(page).getChildAt(1).findViewById(ViewIds.constraintLayout_container).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Granting both storage permissions up front lets delete-all go straight to the
        // confirmation, unlike the second test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.textView_deleteAll.performClick();
        TestSupport.waitFor(() -> confirm(main) != null);
        confirm(main).getView().findViewById(ViewIds.button_ok).performClick();
        TestSupport.waitFor(() -> texts(page.getView()).contains("다운로드한 에피소드가 없습니다.\n\n간직하고 싶은 에피소드를 다운로드해 데이터 부담없이 즐겨보세요."));
        // The table is read on a background thread, the same way the insert above was done.
        TestSupport.inBackground(() -> assertTrue(DatabaseHolder.getDatabase().downloadEpisodeDao().getAll().isEmpty()));
        // Delete-all removes both the audio file and the cover, not just the table rows.
        assertFalse(audio.exists() || cover.exists());
    }

    @Test
    public void deleteAllAsksForStorageBeforeConfirming() {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        DownloadListFragment page = ListenScreens.openPage(ListenScreens.openTab(main), "다운로드한 에피소드", DownloadListFragment.class, 1);
        page.textView_deleteAll.performClick();
        TestSupport.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Both permissions are requested together, with read before write.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        assertNull(confirm(main));
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Calls the activity's result callback directly, as if the user granted both permissions;
        // the confirmation should then appear.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        TestSupport.waitFor(() -> confirm(main) != null);
    }

    /**
     * Returns the first ConfirmDialog among the activity's fragments, or null when none is
     * showing.
     */
    private static Fragment confirm(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialog).findFirst().orElse(null);
    }

    /**
     * Builds the download record: station 3 carries the title the page is expected to show and a
     * remote image that the cover later replaces, and the audio path points at the local file that
     * delete-all must remove.
     */
    private static EpisodeStation episode(long id, String title, File audio) {
        StationUser station = new StationUser();
        station.setId(3);
        station.setTitle("경제 브리핑");
        station.setActive(true);
        station.setImg("http://127.0.0.1/img/4caf50.png");
        EpisodeStation episode = new EpisodeStation();
        episode.setId(id);
        episode.setTitle(title);
        episode.setAudio(audio.getPath());
        episode.setDeleted(false);
        episode.setStation(station);
        return episode;
    }
}
