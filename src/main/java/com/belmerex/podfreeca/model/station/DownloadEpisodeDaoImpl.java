/*
 * Reads and writes DownloadEpisodeStation rows in a Room SQLite table. insert() binds each object
 * into a 24-column INSERT inside one transaction, deleteAll() runs a reusable DELETE in a
 * transaction, and getAll() reads every row back into new objects. The three converter fields
 * serve both directions, turning the like, station and tags values into strings for storage and
 * back on read. Nullable Boolean fields travel as 1, 0 or NULL integers, and the boxed size as a
 * nullable long.
 */
package com.belmerex.podfreeca.model.station;

import android.database.Cursor;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.db.SupportSQLiteStatement;

import com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation;
import com.belmerex.podfreeca.component.server.response.LikeTypeConverter;
import com.belmerex.podfreeca.component.server.response.StationUserTypeConverter;
import com.belmerex.podfreeca.component.server.response.TagListTypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The insertion adapter field is a raw type, so passing the varargs array to its insert() is an
 * unchecked call; this suppresses that warning.
 */
@SuppressWarnings("unchecked")
public class DownloadEpisodeDaoImpl implements DownloadEpisodeDao {
    /**
     * Every transaction, statement and query in this class runs on this database, and each adapter
     * is built on it too.
     */
    private final RoomDatabase database;

    /**
     * Raw-typed holder for the anonymous adapter below; insert() hands it the whole array, and for
     * each element the adapter calls bind() on the compiled INSERT and executes it.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * These converter instances are used both by bind() when writing and by getAll() when reading,
     * so each stored string is decoded by the converter that produced it.
     */
    private final LikeTypeConverter likeConverter = new LikeTypeConverter();
    private final StationUserTypeConverter stationUserConverter = new StationUserTypeConverter();
    private final TagListTypeConverter tagListConverter = new TagListTypeConverter();


    /**
     * Holds the DELETE used by deleteAll(); acquire() and release() let repeated calls reuse one
     * compiled statement.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the statement objects, each supplying its SQL through createQuery(); no row is
     * read or written here.
     */
    public DownloadEpisodeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DownloadEpisodeStation>(database) {
            @Override
            public String createQuery() {
                // The column list order fixes the bind indexes in bind(): audio is 1, dbId is 7 and
                // message is 24. dbId is wrapped in nullif(?, 0), so a dbId of 0 is written as
                // NULL. OR ABORT makes a row that breaks a constraint fail the statement.
                return "INSERT OR ABORT INTO `DownloadEpisodeStation`(`audio`,`title`,`localImagePath`,`like`,`station`,`tags`,`dbId`,`dbOrder`,`id`,`intro`,`order`,`plays_count`,`downloads_count`,`sponsors_count`,`comments_count`,`likes_count`,`duration`,`created_at`,`size`,`owner`,`deleted`,`active_at`,`code`,`message`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills positions 1 to 24 of the INSERT from one object. Reference values are
            // null-checked and bound with bindNull, while dbId, dbOrder, id, order, the five
            // counts, duration and code are bound with bindLong and no check.
            @Override
            public void bind(SupportSQLiteStatement statement, DownloadEpisodeStation value) {
                // audio and title are read as public fields, not through getters.
                if (value.audio == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.audio);
                }
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.getLocalImagePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLocalImagePath());
                }

                final String _tmp;
                // The converter's result, not the raw like object, decides between NULL and a
                // string at position 4.
                _tmp = likeConverter.fromLikeToString(value.getLike());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                final String _tmp_1;
                // The station value goes through its own converter; a null result binds NULL at 5.
                _tmp_1 = stationUserConverter.fromStationUserToString(value.getStation());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                final String _tmp_2;
                // Tags go through a method named fromStationUserToString on the tag list
                // converter; its string lands at 6 and getAll() reads it back with
                // fromStringToStationUser.
                _tmp_2 = tagListConverter.fromStationUserToString(value.getTags());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_2);
                }

                statement.bindLong(7, value.getDbId());

                statement.bindLong(8, value.getDbOrder());

                statement.bindLong(9, value.getId());

                if (value.getIntro() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getIntro());
                }

                // order, the five counts and duration fill positions 11 to 17 with bindLong and no
                // null check.
                statement.bindLong(11, value.getOrder());

                statement.bindLong(12, value.getPlays_count());

                statement.bindLong(13, value.getDownloads_count());

                statement.bindLong(14, value.getSponsors_count());

                statement.bindLong(15, value.getComments_count());

                statement.bindLong(16, value.getLikes_count());

                statement.bindLong(17, value.getDuration());
                if (value.getCreated_at() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getCreated_at());
                }
                // size is null-checked: null binds NULL at 19, any other value is unboxed into a
                // long.
                if (value.getSize() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, value.getSize());
                }

                final Integer _tmp_3;
                // A Boolean owner is stored as an integer: TRUE binds 1, FALSE binds 0 and null
                // binds NULL at 20, the mapping getAll() reverses.
                if (value.getOwner() == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = ((value.getOwner() != null) ? (value.getOwner() ? 1 : 0) : null);
                }
                if (_tmp_3 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, _tmp_3);
                }

                final Integer _tmp_4;
                // deleted follows the same 1, 0 or NULL mapping at position 21.
                if (value.getDeleted() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = ((value.getDeleted() != null) ? (value.getDeleted() ? 1 : 0) : null);
                }
                if (_tmp_4 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, _tmp_4);
                }
                if (value.getActive_at() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getActive_at());
                }

                // code goes in at 23 without a null check, then the nullable message at 24
                // completes the list.
                statement.bindLong(23, value.getCode());
                if (value.getMessage() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.getMessage());
                }
            }
        };

        new EntityDeletionOrUpdateAdapter<DownloadEpisodeStation>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DownloadEpisodeStation` WHERE `dbId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadEpisodeStation value) {
                stmt.bindLong(1, value.getDbId());
            }
        };

        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The lowercase table name still matches `DownloadEpisodeStation`, because SQLite
                // compares table names without regard to case; with no WHERE, every row is
                // removed.
                final String _query = "DELETE FROM downloadepisodestation";
                return _query;
            }
        };
    }

    /**
     * setTransactionSuccessful() runs only after every row is inserted without throwing.
     * endTransaction() runs in finally either way, so an aborted row skips it.
     */
    @Override
    public void insert(final DownloadEpisodeStation... users) {
        this.database.beginTransaction();
        try {
            // One adapter call covers the whole array, so if the third of five rows aborts, the
            // exception leaves before setTransactionSuccessful() and endTransaction() rolls back
            // the two already inserted; an empty array inserts nothing and commits.
            this.insertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is obtained before the block and passed back to release(_stmt) in finally, after
        // endTransaction(), so this happens even when the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The count of deleted rows returned here is dropped; on an empty table nothing is
            // deleted and the transaction still commits.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<DownloadEpisodeStation> getAll() {
        // No WHERE or ORDER BY, so every row comes back in whatever order SQLite yields; the
        // lowercase name matches the table as in deleteAll().
        final String _sql = "SELECT * FROM downloadepisodestation";
        // Pooled query object with 0 bind arguments; it must go back through release(), which the
        // finally block does after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Each index is looked up once by column name before the loop, so the table's column
            // order does not matter; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfAudio = _cursor.getColumnIndexOrThrow("audio");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfLocalImagePath = _cursor.getColumnIndexOrThrow("localImagePath");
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

            // Sized to the row count; an empty table yields an empty list, never null.
            final List<DownloadEpisodeStation> _result = new ArrayList<DownloadEpisodeStation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpLocalImagePath;
                // localImagePath is read first because it is the constructor argument; every other
                // column is set on the new object afterward.
                _tmpLocalImagePath = _cursor.getString(_cursorIndexOfLocalImagePath);
                final com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation _item;
                _item = new com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation(_tmpLocalImagePath);
                final String _tmpAudio;
                _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
                // audio and title are assigned straight to public fields, mirroring how bind()
                // reads them.
                _item.audio = _tmpAudio;
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.title = _tmpTitle;

                final String _tmp;
                // A NULL column gives a null string, which is handed to the converter as is; what
                // comes back for it is up to the converter.
                _tmp = _cursor.getString(_cursorIndexOfLike);
                _item.setLike(likeConverter.fromStringToLike(_tmp));

                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfStation);
                _item.setStation(stationUserConverter.fromStringToStationUser(_tmp_1));

                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfTags);
                _item.setTags(tagListConverter.fromStringToStationUser(_tmp_2));


                final long _tmpDbId;
                // dbId, dbOrder, id, order, the counts, duration and code are read with getLong or
                // getInt without an isNull check, unlike size, owner and deleted below.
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

                final int _tmpPlaysCount;
                _tmpPlaysCount = _cursor.getInt(_cursorIndexOfPlaysCount);
                _item.setPlays_count(_tmpPlaysCount);
                final int _tmpDownloadsCount;
                _tmpDownloadsCount = _cursor.getInt(_cursorIndexOfDownloadsCount);
                _item.setDownloads_count(_tmpDownloadsCount);
                final int _tmpSponsorsCount;
                _tmpSponsorsCount = _cursor.getInt(_cursorIndexOfSponsorsCount);
                _item.setSponsors_count(_tmpSponsorsCount);
                final int _tmpCommentsCount;
                _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
                _item.setComments_count(_tmpCommentsCount);
                final int _tmpLikesCount;
                _tmpLikesCount = _cursor.getInt(_cursorIndexOfLikesCount);
                _item.setLikes_count(_tmpLikesCount);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreatedAt);
                final Long _tmpSize;
                // size is checked for NULL first so a missing size comes back as null rather than
                // a number, matching the null check in bind().
                if (_cursor.isNull(_cursorIndexOfSize)) {
                    _tmpSize = null;
                } else {
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                }
                _item.setSize(_tmpSize);
                final Integer _tmpOwner;
                if (_cursor.isNull(_cursorIndexOfOwner)) {
                    _tmpOwner = null;
                } else {
                    _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
                }
                final Boolean _tmp_3;
                // Reverses the bind() mapping: NULL gives null, 0 gives FALSE and any other value
                // gives TRUE, so a stored 1 reads as TRUE.
                _tmp_3 = _tmpOwner == null ? null : _tmpOwner != 0;
                _item.setOwner(_tmp_3);
                final Integer _tmpDeleted;
                if (_cursor.isNull(_cursorIndexOfDeleted)) {
                    _tmpDeleted = null;
                } else {
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                }
                final Boolean _tmp_4;
                // deleted is decoded the same way as owner.
                _tmp_4 = _tmpDeleted == null ? null : _tmpDeleted != 0;
                _item.setDeleted(_tmp_4);
                final String _tmpActiveAt;
                _tmpActiveAt = _cursor.getString(_cursorIndexOfActiveAt);
                _item.setActive_at(_tmpActiveAt);
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                _item.setCode(_tmpCode);

                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                _item.setMessage(_tmpMessage);
                // Items are appended in cursor order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on return and on any exception thrown while reading, so the cursor is closed
            // and the pooled query released every time.
            _cursor.close();
            _statement.release();
        }
    }
}
