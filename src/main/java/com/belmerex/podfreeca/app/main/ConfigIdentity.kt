/*
 * Identity mapping for ConfigRes: invoke passes its argument through the inline requireConfig and
 * returns the same instance unchanged.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.component.server.response.ConfigRes

object ConfigIdentity : (ConfigRes) -> ConfigRes {
    override fun invoke(it: ConfigRes): ConfigRes {
        return requireConfig(it)
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun requireConfig(it: ConfigRes): ConfigRes {
        return it
    }
}
