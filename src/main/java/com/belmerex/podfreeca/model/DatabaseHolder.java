/*
 * Builds the app's single Room database, named "podfreeca-database", once when the class is first
 * loaded, using the application context. The two migrations let a version 1 or 2 file reach
 * version 3 step by step, so a version 1 file runs both in order.
 */
package com.belmerex.podfreeca.model;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.belmerex.podfreeca.app._Application;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHolder {

    private static final Migration migration1To2 = new Migration(1, 2) {
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");

            // NOT NULL with DEFAULT 0 is required because SQLite cannot add a NOT NULL column to
            // existing rows without a default; the result matches duration's non-null entry in
            // validateMigration.
            database.execSQL("ALTER TABLE EpisodeStation ADD COLUMN duration INTEGER NOT NULL DEFAULT 0;");
            database.execSQL("ALTER TABLE DownloadEpisodeStation ADD COLUMN duration INTEGER NOT NULL DEFAULT 0;");
        }
    };
    private static final Migration migration2To3 = new Migration(2, 3) {
        public void migrate(SupportSQLiteDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "database");
            // active_at stays nullable with a NULL default, matching the nullable TEXT column the
            // validation expects.
            database.execSQL("ALTER TABLE EpisodeStation ADD COLUMN active_at TEXT DEFAULT NULL;");
            database.execSQL("ALTER TABLE DownloadEpisodeStation ADD COLUMN active_at TEXT DEFAULT NULL;");
        }
    };
    public static final AppDatabase database;

    public static final AppDatabase getDatabase() {
        return database;
    }

    static {
        // The application context must already be available when this class loads, because the
        // database is built in the static initializer.
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(_Application.contextHolder.getAppContext(), AppDatabase.class, "podfreeca-database");

            builder.addMigrations(migration1To2);
            builder.addMigrations(migration2To3);
            RoomDatabase built = builder.build();
            Intrinsics.checkExpressionValueIsNotNull(built, "Room.databaseBuilder(\n  …GRATION_2_3)\n    .build()");
            database = (AppDatabase) built;
    }
}
