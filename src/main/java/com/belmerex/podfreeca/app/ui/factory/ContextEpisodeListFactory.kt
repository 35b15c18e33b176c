/*
 * Produces the same setup as ContextEpisodeFactory: a new EPISODE-type PodListAdapter per call,
 * built from the held Context.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType

class ContextEpisodeListFactory(private val context: Context) : () -> PodListAdapter {
    override fun invoke() = PodListAdapter(context, SectionType.EPISODE)
}
