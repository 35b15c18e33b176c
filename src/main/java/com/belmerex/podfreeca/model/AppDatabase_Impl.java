/*
 * Implements AppDatabase for Room at schema version 3 over two tables, EpisodeStation and
 * DownloadEpisodeStation, which share their columns except for localImagePath in the download
 * table. Each DAO is built on its first request and cached for later ones. createOpenHelper wires
 * a delegate that creates the tables on a fresh database and runs the registered callbacks. After
 * any migration, the delegate compares the live schema with the expected columns and fails at once
 * on a mismatch. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.belmerex.podfreeca.model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.room.util.TableInfo.Column;

import com.belmerex.podfreeca.model.station.DownloadEpisodeDao;
import com.belmerex.podfreeca.model.station.DownloadEpisodeDaoImpl;
import com.belmerex.podfreeca.model.station.EpisodeDao;
import com.belmerex.podfreeca.model.station.EpisodeStationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Holds the DownloadEpisodeDaoImpl once downloadEpisodeDao() has built it; volatile so that a
   * thread seeing it non-null also sees the finished object.
   */
  private volatile DownloadEpisodeDao episodeStationDao;

  /**
   * Holds the EpisodeStationDaoImpl built by episodeDao(), under the same volatile rule.
   */
  private volatile EpisodeDao downloadEpisodeStationDao;

  @Override
  public EpisodeDao episodeDao() {
    // The unlocked read serves the common case; the second check inside the lock stops two threads
    // that both saw null from building two DAOs.
    if (downloadEpisodeStationDao != null) {
      return downloadEpisodeStationDao;
    } else {
      synchronized(this) {
        if(downloadEpisodeStationDao == null) {
          downloadEpisodeStationDao = new EpisodeStationDaoImpl(this);
        }
        return downloadEpisodeStationDao;
      }
    }
  }

  @Override
  public DownloadEpisodeDao downloadEpisodeDao() {
    if (episodeStationDao != null) {
      return episodeStationDao;
    } else {
      synchronized(this) {
        if(episodeStationDao == null) {
          episodeStationDao = new DownloadEpisodeDaoImpl(this);
        }
        return episodeStationDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room's check throws when this is called on the main thread, since the deletes and VACUUM
    // below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if one throws, endTransaction rolls both back because
      // setTransactionSuccessful was never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EpisodeStation`");
      _db.execSQL("DELETE FROM `DownloadEpisodeStation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended, even when a delete failed, and the cursor is closed
      // at once because only the checkpoint's side effect is needed. VACUUM is skipped while an
      // outer transaction is still open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Naming both tables lets observers of either table be notified when clearAllTables or a DAO
    // changes its rows.
    return new InvalidationTracker(this, "EpisodeStation","DownloadEpisodeStation");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's 3 is the schema version the migrations must reach. The first hash string must
    // equal the one written into room_master_table, because Room compares the two when the
    // database is opened.
    final SupportSQLiteOpenHelper.Callback _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns here, the maps in validateMigration() and the migrations must describe the
        // same tables; validateMigration() rejects any difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EpisodeStation` (`audio` TEXT NOT NULL, `title` TEXT NOT NULL, `like` TEXT, `station` TEXT, `tags` TEXT, `dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbOrder` INTEGER NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT, `order` INTEGER NOT NULL, `plays_count` INTEGER NOT NULL, `downloads_count` INTEGER NOT NULL, `sponsors_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `created_at` TEXT, `size` INTEGER, `owner` INTEGER, `deleted` INTEGER, `active_at` TEXT, `code` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        // Has the same columns as EpisodeStation plus localImagePath, which is NOT NULL, so every
        // insert into this table must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEpisodeStation` (`audio` TEXT NOT NULL, `title` TEXT NOT NULL, `localImagePath` TEXT NOT NULL, `like` TEXT, `station` TEXT, `tags` TEXT, `dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbOrder` INTEGER NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT, `order` INTEGER NOT NULL, `plays_count` INTEGER NOT NULL, `downloads_count` INTEGER NOT NULL, `sponsors_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `created_at` TEXT, `size` INTEGER, `owner` INTEGER, `deleted` INTEGER, `active_at` TEXT, `code` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        // Room's own bookkeeping table, holding the identity hash that is checked each time the
        // database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f44ca03bc3ceaf85919498d3fb0a5bd2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table stays, and createAllTables then
        // replaces its row.
        _db.execSQL("DROP TABLE IF EXISTS `EpisodeStation`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadEpisodeStation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when no callback was added to the builder, hence the check before
        // looping.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set before the callbacks run, so a
        // callback's onOpen can already query through this object and notify observers.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, whether the column is NOT NULL, and primary key
        // position, with 0 meaning not part of the key; dbId, at 1, is the only key column. The
        // initial capacity of 23 equals the column count.
        final HashMap<String, Column> _columnsEpisodeStation = new HashMap<String, Column>(23);
        _columnsEpisodeStation.put("audio", new Column("audio", "TEXT", true, 0));
        _columnsEpisodeStation.put("title", new Column("title", "TEXT", true, 0));
        _columnsEpisodeStation.put("like", new Column("like", "TEXT", false, 0));
        _columnsEpisodeStation.put("station", new Column("station", "TEXT", false, 0));
        _columnsEpisodeStation.put("tags", new Column("tags", "TEXT", false, 0));
        _columnsEpisodeStation.put("dbId", new Column("dbId", "INTEGER", true, 1));
        _columnsEpisodeStation.put("dbOrder", new Column("dbOrder", "INTEGER", true, 0));
        _columnsEpisodeStation.put("id", new Column("id", "INTEGER", true, 0));
        _columnsEpisodeStation.put("intro", new Column("intro", "TEXT", false, 0));
        _columnsEpisodeStation.put("order", new Column("order", "INTEGER", true, 0));
        _columnsEpisodeStation.put("plays_count", new Column("plays_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("downloads_count", new Column("downloads_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("sponsors_count", new Column("sponsors_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("comments_count", new Column("comments_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("likes_count", new Column("likes_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("duration", new Column("duration", "INTEGER", true, 0));
        _columnsEpisodeStation.put("created_at", new Column("created_at", "TEXT", false, 0));
        _columnsEpisodeStation.put("size", new Column("size", "INTEGER", false, 0));
        _columnsEpisodeStation.put("owner", new Column("owner", "INTEGER", false, 0));
        _columnsEpisodeStation.put("deleted", new Column("deleted", "INTEGER", false, 0));
        _columnsEpisodeStation.put("active_at", new Column("active_at", "TEXT", false, 0));
        _columnsEpisodeStation.put("code", new Column("code", "INTEGER", true, 0));
        _columnsEpisodeStation.put("message", new Column("message", "TEXT", true, 0));
        // Empty foreign key and index sets mean the table must have none of either, so adding an
        // index without listing it here fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEpisodeStation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEpisodeStation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEpisodeStation = new TableInfo("EpisodeStation", _columnsEpisodeStation, _foreignKeysEpisodeStation, _indicesEpisodeStation);
        final TableInfo _existingEpisodeStation = TableInfo.read(_db, "EpisodeStation");
        // For example, if the step to version 3 left out active_at, the table would be read with
        // 22 columns, compare unequal, and abort the open with both descriptions in the message.
        if (! _infoEpisodeStation.equals(_existingEpisodeStation)) {
          throw new IllegalStateException("Migration didn't properly handle EpisodeStation(com.belmerex.podfreeca.component.server.response.EpisodeStation).\n"
                  + " Expected:\n" + _infoEpisodeStation + "\n"
                  + " Found:\n" + _existingEpisodeStation);
        }
        // The download table expects 24 columns: the 23 above plus localImagePath as NOT NULL
        // TEXT.
        final HashMap<String, Column> _columnsDownloadEpisodeStation = new HashMap<String, Column>(24);
        _columnsDownloadEpisodeStation.put("audio", new Column("audio", "TEXT", true, 0));
        _columnsDownloadEpisodeStation.put("title", new Column("title", "TEXT", true, 0));
        _columnsDownloadEpisodeStation.put("localImagePath", new Column("localImagePath", "TEXT", true, 0));
        _columnsDownloadEpisodeStation.put("like", new Column("like", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("station", new Column("station", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("tags", new Column("tags", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("dbId", new Column("dbId", "INTEGER", true, 1));
        _columnsDownloadEpisodeStation.put("dbOrder", new Column("dbOrder", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("id", new Column("id", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("intro", new Column("intro", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("order", new Column("order", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("plays_count", new Column("plays_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("downloads_count", new Column("downloads_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("sponsors_count", new Column("sponsors_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("comments_count", new Column("comments_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("likes_count", new Column("likes_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("duration", new Column("duration", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("created_at", new Column("created_at", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("size", new Column("size", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("owner", new Column("owner", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("deleted", new Column("deleted", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("active_at", new Column("active_at", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("code", new Column("code", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("message", new Column("message", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadEpisodeStation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadEpisodeStation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadEpisodeStation = new TableInfo("DownloadEpisodeStation", _columnsDownloadEpisodeStation, _foreignKeysDownloadEpisodeStation, _indicesDownloadEpisodeStation);
        final TableInfo _existingDownloadEpisodeStation = TableInfo.read(_db, "DownloadEpisodeStation");
        if (! _infoDownloadEpisodeStation.equals(_existingDownloadEpisodeStation)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadEpisodeStation(com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation).\n"
                  + " Expected:\n" + _infoDownloadEpisodeStation + "\n"
                  + " Found:\n" + _existingDownloadEpisodeStation);
        }
      }
    }, "f44ca03bc3ceaf85919498d3fb0a5bd2", "82719df887f172497acaf7c65b395195");
    // The helper takes its name and factory from the caller's configuration and uses the
    // RoomOpenHelper above as its callback for create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }
}
