/*
 * Each call builds a new PaperAdapter from the held Context, always passing true as the second
 * argument.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter

class ContextPremiumFactory(private val context: Context) : () -> PaperAdapter {
    override  fun invoke() = PaperAdapter(context, true)
}
