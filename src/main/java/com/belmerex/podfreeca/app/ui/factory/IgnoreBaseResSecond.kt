/*
 * Singleton no-op for BaseRes responses; the argument is accepted and never read.
 */
package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.component.server.response.BaseRes

object IgnoreBaseResSecond : (BaseRes) -> Unit {
    override fun invoke(p1: BaseRes) {}
}
