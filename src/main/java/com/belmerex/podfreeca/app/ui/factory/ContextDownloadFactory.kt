/*
 * Each invoke builds a new RecommendEpisodeAdapter from the stored Context, so callers never share
 * an instance.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.RecommendEpisodeAdapter

class ContextDownloadFactory(private val context: Context) : () -> RecommendEpisodeAdapter {
    override fun invoke() = RecommendEpisodeAdapter(context)
}
