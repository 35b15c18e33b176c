package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.util.DownloadUtil

/**
 * Hands the stations to downloadIfAllowed as one array.
 */
fun MenuBroadcastFragment.downloadEpisodes(stations: Array<EpisodeStation>) {
     DownloadUtil.downloadIfAllowed(baseActivity, stations)
}
