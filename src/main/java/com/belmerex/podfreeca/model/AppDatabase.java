package com.belmerex.podfreeca.model;

import com.belmerex.podfreeca.model.station.DownloadEpisodeDao;
import com.belmerex.podfreeca.model.station.EpisodeDao;

public abstract class AppDatabase extends c.a.b.b.f_2 {

    /**
     * AppDatabase_Impl creates each DAO once, on first request, and reuses it.
     */
    public abstract EpisodeDao getDownloadEpisodeStationDao();

    public abstract DownloadEpisodeDao getEpisodeStationDao();

}
