/*
 * Returns a fresh CategoryAdapter on each call, built on the Context captured at construction.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.CategoryAdapter

class ContextStorageFactory(private val context: Context) : () -> CategoryAdapter {
    override fun invoke() = CategoryAdapter(context)
}
