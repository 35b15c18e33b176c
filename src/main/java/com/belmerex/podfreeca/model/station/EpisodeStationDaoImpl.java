/*
 * Stores, clears and reads EpisodeStation rows through Room for the EpisodeDao interface. The
 * constructor prepares an insert statement and a shared delete-all statement against one
 * RoomDatabase. insert and deleteAll each run inside a transaction on that database, and getAll
 * reads every row back sorted by dbOrder. The like, station and tags values pass through three
 * converter fields, which turn them into strings on write and back into objects on read. The owner
 * and deleted flags are stored as 1 or 0, or NULL when the flag is null.
 */
package com.belmerex.podfreeca.model.station;

import android.database.Cursor;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.db.SupportSQLiteStatement;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.LikeTypeConverter;
import com.belmerex.podfreeca.component.server.response.StationUserTypeConverter;
import com.belmerex.podfreeca.component.server.response.TagListTypeConverter;

import java.util.ArrayList;
import java.util.List;

public class EpisodeStationDaoImpl implements EpisodeDao {
  /**
   * The one database that every statement, transaction and query of this DAO runs on.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<EpisodeStation> __insertionAdapterOfEpisodeStation;
  /**
   * Reused by each deleteAll call through acquire and release, not rebuilt per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each converter is used in both directions: its to-string method in bind and its from-string
   * method in getAll, so both sides read and write the same text form.
   */
  private final LikeTypeConverter likeConverter=new LikeTypeConverter();

  private final StationUserTypeConverter stationUserConverter=new StationUserTypeConverter();

  private final TagListTypeConverter tagListConverter=new TagListTypeConverter();

  public EpisodeStationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEpisodeStation = new EntityInsertionAdapter<EpisodeStation>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes on a key or unique column replaces the stored
        // row instead of failing. nullif(?, 0) stores a dbId of 0 as NULL, so a new EpisodeStation
        // with dbId 0 is written with NULL in that column.
        return "INSERT OR REPLACE INTO `EpisodeStation`(`audio`,`title`,`like`,`station`,`tags`,`dbId`,`dbOrder`,`id`,`intro`,`order`,`plays_count`,`downloads_count`,`sponsors_count`,`comments_count`,`likes_count`,`duration`,`created_at`,`size`,`owner`,`deleted`,`active_at`,`code`,`message`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeStation value) {
        if (value.audio == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.audio);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        final String _tmp;
        _tmp = likeConverter.fromLikeToString(value.getLike());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = stationUserConverter.fromStationUserToString(value.getStation());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        // Tags use tagListConverter.fromStationUserToString. getAll reverses this with
        // fromStringToStationUser on the same converter.
        _tmp_2 = tagListConverter.fromStationUserToString(value.getTags());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        // dbId is bound as a plain long. The nullif in the SQL decides whether a 0 here ends up as
        // NULL.
        stmt.bindLong(6, value.getDbId());
        stmt.bindLong(7, value.getDbOrder());
        stmt.bindLong(8, value.getId());
        if (value.getIntro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIntro());
        }
        stmt.bindLong(10, value.getOrder());
        stmt.bindLong(11, value.getPlays_count());
        stmt.bindLong(12, value.getDownloads_count());
        stmt.bindLong(13, value.getSponsors_count());
        stmt.bindLong(14, value.getComments_count());
        stmt.bindLong(15, value.getLikes_count());
        stmt.bindLong(16, value.getDuration());
        if (value.getCreated_at() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCreated_at());
        }
        // size is a boxed Long, so a null size is stored as NULL, not 0.
        if (value.getSize() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSize());
        }
        // owner becomes 1 for true, 0 for false and NULL for null. getAll turns the integer back
        // with != 0.
        final Integer _tmp_3;
        if (value.getOwner() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getOwner() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getDeleted() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getDeleted() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_4);
        }
        if (value.getActive_at() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getActive_at());
        }
        stmt.bindLong(22, value.getCode());
        if (value.getMessage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getMessage());
        }
      }
    };
    // Deletion adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<EpisodeStation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EpisodeStation` WHERE `dbId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EpisodeStation value) {
        stmt.bindLong(1, value.getDbId());
      }
    };
    // SQLite matches table names without regard to case, so episodestation names the same table as
    // EpisodeStation in the insert.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM episodestation";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EpisodeStation... stations) {
    // setTransactionSuccessful() is reached only if every insert returned. endTransaction() runs even when one of them throws.
    __db.beginTransaction();
    try {
      // With the surrounding transaction, a throw on any row leaves none of the passed stations
      // stored. An empty array inserts nothing and still commits.
      __insertionAdapterOfEpisodeStation.insert(stations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before beginTransaction() and handed back in finally, so it is returned even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table. The returned count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EpisodeStation> getAll() {
    // Rows come back in ascending dbOrder. SQL leaves the order of rows with equal dbOrder open.
    final String _sql = "SELECT * FROM episodestation ORDER BY dbOrder ASC";
    // The 0 is the number of bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a table
      // lacking any of these 23 columns fails before any row is read.
      final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfLike = _cursor.getColumnIndexOrThrow("like");
      final int _cursorIndexOfStation = _cursor.getColumnIndexOrThrow("station");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfDbId = _cursor.getColumnIndexOrThrow("dbId");
      final int _cursorIndexOfDbOrder = _cursor.getColumnIndexOrThrow("dbOrder");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfPlaysCount = _cursor.getColumnIndexOrThrow("plays_count");
      final int _cursorIndexOfDownloadsCount = _cursor.getColumnIndexOrThrow("downloads_count");
      final int _cursorIndexOfSponsorsCount = _cursor.getColumnIndexOrThrow("sponsors_count");
      final int _cursorIndexOfCommentsCount = _cursor.getColumnIndexOrThrow("comments_count");
      final int _cursorIndexOfLikesCount = _cursor.getColumnIndexOrThrow("likes_count");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfActiveAt = _cursor.getColumnIndexOrThrow("active_at");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<EpisodeStation> _result = new ArrayList<EpisodeStation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EpisodeStation _item;
        _item = new EpisodeStation();
        _item.audio = _cursor.getString(_cursorIndexOfAudio);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLike);
        _item.setLike(likeConverter.fromStringToLike(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfStation);
        _item.setStation(stationUserConverter.fromStringToStationUser(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(tagListConverter.fromStringToStationUser(_tmp_2));
        final long _tmpDbId;
        _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        _item.setDbId(_tmpDbId);
        final int _tmpDbOrder;
        _tmpDbOrder = _cursor.getInt(_cursorIndexOfDbOrder);
        _item.setDbOrder(_tmpDbOrder);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _item.setIntro(_tmpIntro);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpPlays_count;
        _tmpPlays_count = _cursor.getInt(_cursorIndexOfPlaysCount);
        _item.setPlays_count(_tmpPlays_count);
        final int _tmpDownloads_count;
        _tmpDownloads_count = _cursor.getInt(_cursorIndexOfDownloadsCount);
        _item.setDownloads_count(_tmpDownloads_count);
        final int _tmpSponsors_count;
        _tmpSponsors_count = _cursor.getInt(_cursorIndexOfSponsorsCount);
        _item.setSponsors_count(_tmpSponsors_count);
        final int _tmpComments_count;
        _tmpComments_count = _cursor.getInt(_cursorIndexOfCommentsCount);
        _item.setComments_count(_tmpComments_count);
        final int _tmpLikes_count;
        _tmpLikes_count = _cursor.getInt(_cursorIndexOfLikesCount);
        _item.setLikes_count(_tmpLikes_count);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpCreated_at;
        _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreated_at(_tmpCreated_at);
        final Long _tmpSize;
        // isNull is checked first so a NULL size stays null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        _item.setSize(_tmpSize);
        final Boolean _tmpOwner;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfOwner);
        }
        if (_tmp_3 == null) {
          _tmpOwner = null;
        } else {
          // Any non-zero integer reads as true; for example, a stored 2 gives true.
          _tmpOwner = _tmp_3 != 0;
        }
        _item.setOwner(_tmpOwner);
        final Boolean _tmpDeleted;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDeleted)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
        }
        if (_tmp_4 == null) {
          _tmpDeleted = null;
        } else {
          _tmpDeleted = _tmp_4 != 0;
        }
        _item.setDeleted(_tmpDeleted);
        final String _tmpActive_at;
        _tmpActive_at = _cursor.getString(_cursorIndexOfActiveAt);
        _item.setActive_at(_tmpActive_at);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and _statement.release() is called even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
