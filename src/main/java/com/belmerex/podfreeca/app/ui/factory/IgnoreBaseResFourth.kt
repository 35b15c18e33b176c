/*
 * Singleton BaseRes handler that does nothing, for callers that must pass a callback.
 */
package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.component.server.response.BaseRes

object IgnoreBaseResFourth : (BaseRes) -> Unit {
    override fun invoke(p1: BaseRes) {}
}
