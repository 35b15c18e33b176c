package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.util.DownloadUtil

/**
 * The spread operator passes each station to downloadIfAllowed as a separate vararg argument.
 */
fun MenuBroadcastFragment.downloadEpisodes(stations: Array<EpisodeStation>) {
     DownloadUtil.downloadIfAllowed(baseActivity, *stations)
}
