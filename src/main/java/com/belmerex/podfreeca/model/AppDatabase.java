/*
 * Declares the Room database and its two data access objects, one for episodes and one for
 * downloaded episodes.
 */
package com.belmerex.podfreeca.model;

import android.arch.persistence.room.RoomDatabase;

import com.belmerex.podfreeca.model.station.DownloadEpisodeDao;
import com.belmerex.podfreeca.model.station.EpisodeDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract EpisodeDao episodeDao();

    public abstract DownloadEpisodeDao downloadEpisodeDao();

}
