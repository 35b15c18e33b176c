/*
 * Shared no-op callback for BaseRes: invoking it ignores the response and has no effect.
 */
package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.component.server.response.BaseRes

object IgnoreBaseResFirst : (BaseRes) -> Unit {
    override fun invoke(p1: BaseRes) {}
}
