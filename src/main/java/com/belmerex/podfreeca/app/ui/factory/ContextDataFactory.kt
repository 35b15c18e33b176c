/*
 * Creates a new NoticeAdapter on every call, bound to the Context captured at construction.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.belmerex.podfreeca.app.menu_home.adapter.section.NoticeAdapter

class ContextDataFactory(private val context: Context) : () -> NoticeAdapter {
    override fun invoke() = NoticeAdapter(context)
}
