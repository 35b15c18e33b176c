/*
 * Shared BaseRes callback with an empty body, so invoking it changes nothing.
 */
package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.component.server.response.BaseRes

object IgnoreBaseResThird : (BaseRes) -> Unit {
    override fun invoke(p1: BaseRes) {}
}
