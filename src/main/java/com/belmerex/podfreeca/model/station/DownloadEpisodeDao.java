/*
 * Access contract for stored downloaded episodes: read all rows, insert several at once, or delete
 * all.
 */
package com.belmerex.podfreeca.model.station;

import com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation;

import java.util.List;

public interface DownloadEpisodeDao {
    List<DownloadEpisodeStation> getAll();

    void insert(DownloadEpisodeStation... users);

    void deleteAll();
}
