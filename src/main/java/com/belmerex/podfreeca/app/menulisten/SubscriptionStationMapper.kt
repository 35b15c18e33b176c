/*
 * Turns subscriptions into section entries in two passes. The first keeps entries whose station is
 * active, and the second wraps each remaining stationCategoryUser. Example: inactive, active
 * uncategorized and active categorized inputs yield one entry.
 */
package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData
import com.belmerex.podfreeca.component.server.response.Subscription_Station

object SubscriptionStationMapper {

    fun map(res: ArrayList<Subscription_Station>): ArrayList<SectionData> {

        val sectionData = arrayListOf<SectionData>()
        val okList = arrayListOf<Subscription_Station>()

        res.forEach { if (null != it.station && it.station!!.active) { okList.add(it) } }
        okList.forEach { if (null != it.station && null != it.stationCategoryUser) { sectionData.add(SectionData(it.stationCategoryUser!!)) } }

        return sectionData
    }
}
