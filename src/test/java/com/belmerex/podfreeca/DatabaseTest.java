/*
 * Checks Room storage and the schema migrations held by DatabaseHolder. DAO calls run on a
 * separate thread through TestSupport.inBackground, which rethrows any failure there as an
 * AssertionError on the test thread. One test reads a queue back in dbOrder and round-trips a
 * download; the other writes a version 1 SQLite file by hand and opens it through both migrations.
 */
package com.belmerex.podfreeca;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.AppDatabase;
import com.belmerex.podfreeca.model.DatabaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The play queue and the downloads in Room, as the app stores them, and the given migrations. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Fills only the fields the tests read, plus title and audio, which the schema below declares
     * NOT NULL; dbOrder sets the row's place in the queue.
     */
    static EpisodeStation episode(long id, int dbOrder) {
        EpisodeStation episode = new EpisodeStation();
        episode.setId(id);
        episode.setTitle("episode " + id);
        episode.setAudio("http://127.0.0.1/" + id + ".m4a");
        episode.setDbOrder(dbOrder);
        return episode;
    }

    @Test
    public void queueComesBackInDbOrderAndDownloadsRoundTrip() {
        TestSupport.inBackground(DatabaseTest::roundTrip);
    }

    private static void roundTrip() {
        AppDatabase database = DatabaseHolder.getDatabase();
        database.episodeDao().deleteAll();
        // Inserted with dbOrder 2, 0, 1, so getAll in dbOrder returns ids 8, 9, 7, not insert
        // order.
        database.episodeDao().insert(episode(7, 2), episode(8, 0), episode(9, 1));
        List<EpisodeStation> queue = database.episodeDao().getAll();
        assertEquals(8, queue.get(0).getId());
        assertEquals(9, queue.get(1).getId());
        assertEquals(7, queue.get(2).getId());

        database.downloadEpisodeDao().deleteAll();
        // The download row for episode 5 carries this local image path, which must come back
        // unchanged.
        database.downloadEpisodeDao().insert(episode(5, 0).toDownloadEpisodeStatoin("/cover.png"));
        List<DownloadEpisodeStation> downloads = database.downloadEpisodeDao().getAll();
        assertEquals(1, downloads.size());
        assertEquals("/cover.png", downloads.get(0).getLocalImagePath());
    }

    @Test
    public void versionOneDatabaseMigratesToTheCurrentSchema() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String columns = "`audio` TEXT NOT NULL, `title` TEXT NOT NULL, `like` TEXT, `station` TEXT, `tags` TEXT, "
                + "`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbOrder` INTEGER NOT NULL, `id` INTEGER NOT NULL, "
                + "`intro` TEXT, `order` INTEGER NOT NULL, `plays_count` INTEGER NOT NULL, `downloads_count` INTEGER NOT NULL, "
                + "`sponsors_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, "
                + "`created_at` TEXT, `size` INTEGER, `owner` INTEGER, `deleted` INTEGER, `code` INTEGER NOT NULL, `message` TEXT NOT NULL";
        // Named v1, the same name Room opens below, so Room finds this file instead of making a
        // new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v1").getPath(), null);
        old.execSQL("CREATE TABLE `EpisodeStation` (" + columns + ")");
        old.execSQL("CREATE TABLE `DownloadEpisodeStation` (`localImagePath` TEXT NOT NULL, " + columns + ")");
        // a row as the app's converters wrote it: JSON "null" for no like, station or tags
        old.execSQL("INSERT INTO EpisodeStation (audio, title, `like`, station, tags, dbOrder, id, `order`, plays_count, "
                + "downloads_count, sponsors_count, comments_count, likes_count, code, message) "
                + "VALUES ('a', 'kept', 'null', 'null', 'null', 0, 3, 0, 0, 0, 0, 0, 0, 200, '')");
        // Room compares this user version with its own to choose the migrations to run.
        old.setVersion(1);
        old.close();

        AppDatabase migrated = Room.databaseBuilder(context, AppDatabase.class, "v1")
                .addMigrations(migration("migration1To2"), migration("migration2To3")).build();
        TestSupport.inBackground(() -> {
            // Room opens the file, and so runs the migrations, on this first query; the row must
            // keep its title and read duration 0, a column the version 1 schema lacks.
            EpisodeStation row = migrated.episodeDao().getAll().get(0);
            assertEquals("kept", row.getTitle());
            assertEquals(0, row.getDuration());
        });
        migrated.close();
    }

    /**
     * Reads a private static field by name; a renamed field makes getDeclaredField throw and the
     * test fail.
     */
    private static Migration migration(String name) throws Exception {
        Field field = DatabaseHolder.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Migration) field.get(null);
    }
}
