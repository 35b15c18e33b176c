/*
 * Turns interest records into list items, keeping only those whose episode has a station. A
 * missing episode also skips the entry, so the output may be shorter.
 */
package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter.ItemData
import com.belmerex.podfreeca.component.server.response.Interest_User_Episode

object InterestEpisodeMapper {

    fun map(res: ArrayList<Interest_User_Episode>): ArrayList<ItemData> {

        val items = arrayListOf<ItemData>()

        res.forEach {

            if (null != it.episode?.station) {

                items.add(ItemData(episodeStation = it.episode))
            }
        }

        return items
    }
}
