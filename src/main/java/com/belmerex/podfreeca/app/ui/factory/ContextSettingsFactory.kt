/*
 * Each invoke creates a new BestBroadcastAdapter from the Context the factory was constructed
 * with.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.BestBroadcastAdapter

class ContextSettingsFactory(private val context: Context) : () -> BestBroadcastAdapter {
    override fun invoke() = BestBroadcastAdapter(context)
}
