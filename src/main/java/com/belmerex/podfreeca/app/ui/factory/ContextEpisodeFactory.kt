/*
 * Each invoke returns a new PodListAdapter set to SectionType.EPISODE, using the Context captured
 * at construction.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionType

class ContextEpisodeFactory(private val context: Context) : () -> PodListAdapter {
    override fun invoke() = PodListAdapter(context, SectionType.EPISODE)
}
