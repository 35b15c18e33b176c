package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.app.sponreply.SponReplyAdapter.ReplyItem
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable

/**
 * Keeps only replies that can be played and shown under a station.
 */
object SponsorMapper {

    fun map(res: ArrayList<SponType_User_Aj_Station_Sponable>): ArrayList<ReplyItem> {

        val replyItems = arrayListOf<ReplyItem>()

        res.forEach {

            val sponable = it.sponable
            val station = it.station

            // Entries lacking audio, a station or an AJ are dropped, so the result can be shorter than
            // the input.
            if (null != sponable?.audio && null != station && null != it.aj) {

                ReplyItem(sponType = it).also { replyItems.add(it) }
            }
        }

        return replyItems
    }
}
