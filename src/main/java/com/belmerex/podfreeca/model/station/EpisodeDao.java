/*
 * Same three operations for episode rows: list all, insert several in one call, delete all.
 */
package com.belmerex.podfreeca.model.station;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.util.List;

public interface EpisodeDao {
    List<EpisodeStation> getAll();

    void insert(EpisodeStation... users);

    void deleteAll();
}
