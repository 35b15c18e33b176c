/*
 * Wraps a downloaded episode as a list item. It first overwrites its station's image with the
 * local image path, which changes the passed object.
 */
package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter.ItemData
import com.belmerex.podfreeca.component.server.response.DownloadEpisodeStation

object DownloadEpisodeMapper {

    fun map(episode: DownloadEpisodeStation): ItemData {

        episode.station?.img = episode.localImagePath

        return ItemData(episodeStation = episode)
    }
}
