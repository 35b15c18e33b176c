/*
 * Converts user play records into list items. Only records carrying both a station and an episode
 * are kept, so the result can be shorter than the input.
 */
package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter.ItemData
import com.belmerex.podfreeca.component.server.response.Id_User_Station_Episode

object EpisodeIdMapper {

    fun map(res: ArrayList<Id_User_Station_Episode>): ArrayList<ItemData> {

        val itemData = arrayListOf<ItemData>()

        res.forEach {

            if (null != it.station && null != it.episode) {

                itemData.add(ItemData(episodeStation = it.episode))
            }
        }

        return itemData
    }
}
