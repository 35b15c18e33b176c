package com.belmerex.podfreeca.model;

import c.a.b.b.l.a.a_2;

import com.belmerex.podfreeca.model.station.DownloadEpisodeDao;
import com.belmerex.podfreeca.model.station.DownloadEpisodeDaoImpl;
import com.belmerex.podfreeca.model.station.EpisodeDao;
import com.belmerex.podfreeca.model.station.EpisodeStationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The schema is at version 3, which matches the last migration registered in DatabaseHolder.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the double-checked lazy creation below hands other threads a fully built DAO.
   */
  private volatile DownloadEpisodeDao episodeStationDao;

  private volatile EpisodeDao downloadEpisodeStationDao;

  @Override
  public EpisodeDao getDownloadEpisodeStationDao() {
    if (downloadEpisodeStationDao != null) {
      return downloadEpisodeStationDao;
    } else {
      // The second check under the lock stops two threads from each creating a DAO.
      synchronized(this) {
        if(downloadEpisodeStationDao == null) {
          downloadEpisodeStationDao = new EpisodeStationDaoImpl(this);
        }
        return downloadEpisodeStationDao;
      }
    }
  }

  @Override
  public DownloadEpisodeDao getEpisodeStationDao() {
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
  protected c.a.b.b.d_2 c() {
    return new c.a.b.b.d_2(this, "EpisodeStation","DownloadEpisodeStation");
  }

  @Override
  protected c.a.b.a.c_2 a(c.a.b.b.a config) {
    // Version 3 must equal the highest migration target in DatabaseHolder. Opening an older
    // database needs a migration chain that reaches it.
    final c.a.b.b.h_2 _openHelper = new c.a.b.b.h_2(config, new c.a.b.b.h_2.a(3) {
      @Override
      public void a(c.a.b.a.b_2 _db) {
        // The columns here, the maps in e() and the migrations must describe the same tables; e()
        // rejects any difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EpisodeStation` (`audio` TEXT NOT NULL, `title` TEXT NOT NULL, `like` TEXT, `station` TEXT, `tags` TEXT, `dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbOrder` INTEGER NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT, `order` INTEGER NOT NULL, `plays_count` INTEGER NOT NULL, `downloads_count` INTEGER NOT NULL, `sponsors_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `created_at` TEXT, `size` INTEGER, `owner` INTEGER, `deleted` INTEGER, `active_at` TEXT, `code` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEpisodeStation` (`audio` TEXT NOT NULL, `title` TEXT NOT NULL, `localImagePath` TEXT NOT NULL, `like` TEXT, `station` TEXT, `tags` TEXT, `dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbOrder` INTEGER NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT, `order` INTEGER NOT NULL, `plays_count` INTEGER NOT NULL, `downloads_count` INTEGER NOT NULL, `sponsors_count` INTEGER NOT NULL, `comments_count` INTEGER NOT NULL, `likes_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `created_at` TEXT, `size` INTEGER, `owner` INTEGER, `deleted` INTEGER, `active_at` TEXT, `code` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string also appears as the helper argument below, and both must stay
        // identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f44ca03bc3ceaf85919498d3fb0a5bd2\")");
      }

      @Override
      public void b(c.a.b.a.b_2 _db) {
        // Drops both tables, so all stored episodes are lost.
        _db.execSQL("DROP TABLE IF EXISTS `EpisodeStation`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadEpisodeStation`");
      }

      @Override
      protected void c(c.a.b.a.b_2 _db) {
        if (AppDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.f.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.f.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.a.b.a.b_2 _db) {
        AppDatabase_Impl.this.a_4 = _db;
        AppDatabase_Impl.this.a(_db);
        if (AppDatabase_Impl.this.f != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.f.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.f.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(c.a.b.a.b_2 _db) {
        // Capacity 23 equals the EpisodeStation column count. Each entry gives the name, the type,
        // a not-null flag and a primary-key position; only dbId has position 1.
        final HashMap<String, a_2> _columnsEpisodeStation = new HashMap<String, a_2>(23);
        _columnsEpisodeStation.put("audio", new a_2("audio", "TEXT", true, 0));
        _columnsEpisodeStation.put("title", new a_2("title", "TEXT", true, 0));
        _columnsEpisodeStation.put("like", new a_2("like", "TEXT", false, 0));
        _columnsEpisodeStation.put("station", new a_2("station", "TEXT", false, 0));
        _columnsEpisodeStation.put("tags", new a_2("tags", "TEXT", false, 0));
        _columnsEpisodeStation.put("dbId", new a_2("dbId", "INTEGER", true, 1));
        _columnsEpisodeStation.put("dbOrder", new a_2("dbOrder", "INTEGER", true, 0));
        _columnsEpisodeStation.put("id", new a_2("id", "INTEGER", true, 0));
        _columnsEpisodeStation.put("intro", new a_2("intro", "TEXT", false, 0));
        _columnsEpisodeStation.put("order", new a_2("order", "INTEGER", true, 0));
        _columnsEpisodeStation.put("plays_count", new a_2("plays_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("downloads_count", new a_2("downloads_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("sponsors_count", new a_2("sponsors_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("comments_count", new a_2("comments_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("likes_count", new a_2("likes_count", "INTEGER", true, 0));
        _columnsEpisodeStation.put("duration", new a_2("duration", "INTEGER", true, 0));
        _columnsEpisodeStation.put("created_at", new a_2("created_at", "TEXT", false, 0));
        _columnsEpisodeStation.put("size", new a_2("size", "INTEGER", false, 0));
        _columnsEpisodeStation.put("owner", new a_2("owner", "INTEGER", false, 0));
        _columnsEpisodeStation.put("deleted", new a_2("deleted", "INTEGER", false, 0));
        _columnsEpisodeStation.put("active_at", new a_2("active_at", "TEXT", false, 0));
        _columnsEpisodeStation.put("code", new a_2("code", "INTEGER", true, 0));
        _columnsEpisodeStation.put("message", new a_2("message", "TEXT", true, 0));
        // No foreign keys or indices are expected. Adding one to the CREATE statements means
        // adding it here as well.
        final HashSet<c.a.b.b.l.a.b_2> _foreignKeysEpisodeStation = new HashSet<c.a.b.b.l.a.b_2>(0);
        final HashSet<c.a.b.b.l.a.d_2> _indicesEpisodeStation = new HashSet<c.a.b.b.l.a.d_2>(0);
        final c.a.b.b.l.a _infoEpisodeStation = new c.a.b.b.l.a("EpisodeStation", _columnsEpisodeStation, _foreignKeysEpisodeStation, _indicesEpisodeStation);
        final c.a.b.b.l.a _existingEpisodeStation = c.a.b.b.l.a.a(_db, "EpisodeStation");
        // Any mismatch between the expected and the actual table stops the open with
        // IllegalStateException. One example is a column missing after an incomplete migration.
        if (! _infoEpisodeStation.equals(_existingEpisodeStation)) {
          throw new IllegalStateException("Migration didn't properly handle EpisodeStation(com.belmerex.podfreeca.component.server.response.EpisodeStation).\n"
                  + " Expected:\n" + _infoEpisodeStation + "\n"
                  + " Found:\n" + _existingEpisodeStation);
        }
        // 24 columns: the EpisodeStation set plus localImagePath.
        final HashMap<String, a_2> _columnsDownloadEpisodeStation = new HashMap<String, a_2>(24);
        _columnsDownloadEpisodeStation.put("audio", new a_2("audio", "TEXT", true, 0));
        _columnsDownloadEpisodeStation.put("title", new a_2("title", "TEXT", true, 0));
        // localImagePath is NOT NULL with no default. A migration that adds it to an existing
        // table with rows therefore needs a DEFAULT.
        _columnsDownloadEpisodeStation.put("localImagePath", new a_2("localImagePath", "TEXT", true, 0));
        _columnsDownloadEpisodeStation.put("like", new a_2("like", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("station", new a_2("station", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("tags", new a_2("tags", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("dbId", new a_2("dbId", "INTEGER", true, 1));
        _columnsDownloadEpisodeStation.put("dbOrder", new a_2("dbOrder", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("id", new a_2("id", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("intro", new a_2("intro", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("order", new a_2("order", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("plays_count", new a_2("plays_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("downloads_count", new a_2("downloads_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("sponsors_count", new a_2("sponsors_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("comments_count", new a_2("comments_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("likes_count", new a_2("likes_count", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("duration", new a_2("duration", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("created_at", new a_2("created_at", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("size", new a_2("size", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("owner", new a_2("owner", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("deleted", new a_2("deleted", "INTEGER", false, 0));
        _columnsDownloadEpisodeStation.put("active_at", new a_2("active_at", "TEXT", false, 0));
        _columnsDownloadEpisodeStation.put("code", new a_2("code", "INTEGER", true, 0));
        _columnsDownloadEpisodeStation.put("message", new a_2("message", "TEXT", true, 0));
        final HashSet<c.a.b.b.l.a.b_2> _foreignKeysDownloadEpisodeStation = new HashSet<c.a.b.b.l.a.b_2>(0);
        final HashSet<c.a.b.b.l.a.d_2> _indicesDownloadEpisodeStation = new HashSet<c.a.b.b.l.a.d_2>(0);
        final c.a.b.b.l.a _infoDownloadEpisodeStation = new c.a.b.b.l.a("DownloadEpisodeStation", _columnsDownloadEpisodeStation, _foreignKeysDownloadEpisodeStation, _indicesDownloadEpisodeStation);
        final c.a.b.b.l.a _existingDownloadEpisodeStation = c.a.b.b.l.a.a(_db, "DownloadEpisodeStation");
        if (! _infoDownloadEpisodeStation.equals(_existingDownloadEpisodeStation)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadEpisodeStation(com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation).\n"
                  + " Expected:\n" + _infoDownloadEpisodeStation + "\n"
                  + " Found:\n" + _existingDownloadEpisodeStation);
        }
      }
    }, "f44ca03bc3ceaf85919498d3fb0a5bd2", "82719df887f172497acaf7c65b395195");
    final c.a.b.a.c_2.b_2.a _sqliteConfigBuilder = c.a.b.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openHelper);
    final c.a.b.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    return config.a.a(_sqliteConfig);
  }
}
