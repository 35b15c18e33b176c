package com.belmerex.podfreeca.model;

import com.belmerex.podfreeca.app._Application;

import f.z.d.i_2;

public final class DatabaseHolder {

    /**
     * Adding a NOT NULL column to a table with rows needs a default, hence DEFAULT 0. The not-null
     * flag must match the check for duration in AppDatabase_Impl.
     */
    private static final c.a.b.b.k.a migration1To2 = new c.a.b.b.k.a(1, 2) {
        public void a(c.a.b.a.b_2 database) {
            i_2.b(database, "database");

            database.execSQL("ALTER TABLE EpisodeStation ADD COLUMN duration INTEGER NOT NULL DEFAULT 0;");
            database.execSQL("ALTER TABLE DownloadEpisodeStation ADD COLUMN duration INTEGER NOT NULL DEFAULT 0;");
        }
    };
    private static final c.a.b.b.k.a migration2To3 = new c.a.b.b.k.a(2, 3) {
        public void a(c.a.b.a.b_2 database) {
            i_2.b(database, "database");
            // active_at is nullable here, which matches the not-null flag of false expected in
            // AppDatabase_Impl.
            database.execSQL("ALTER TABLE EpisodeStation ADD COLUMN active_at TEXT DEFAULT NULL;");
            database.execSQL("ALTER TABLE DownloadEpisodeStation ADD COLUMN active_at TEXT DEFAULT NULL;");
        }
    };
    private static final AppDatabase database;

    public static final AppDatabase getDatabase() {
        return database;
    }

    static {
        // Runs when the class first loads, so the application context must already be available.
        // The database file is named "podfreeca-database".
        c.a.b.b.f_2.a builder = c.a.b.b.e_2.a(_Application.contextHolder.getAppContext(), AppDatabase.class, "podfreeca-database");

            builder.a(migration1To2);
            builder.a(migration2To3);
            c.a.b.b.f_2 built = builder.a();
            i_2.a(built, "Room.databaseBuilder(\n  …GRATION_2_3)\n    .build()");
            database = (AppDatabase) built;
    }
}
