/*
 * Each invoke wraps the stored Context in a new ContextState; the factory holds no other state.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.ContextState

class ContextPlayerFactory(private val context: Context) : () -> ContextState {
    override fun invoke() = ContextState(context)
}
