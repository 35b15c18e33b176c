/*
 * Error callback that discards both the error response and the throwable; invoke delegates to an
 * inline function with an empty body.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.component.server.response.ErrorRes

object ErrorResIgnorer : (ErrorRes?, Throwable?) -> Unit {
    override fun invoke(res: ErrorRes?, e: Throwable?) {
        ignoreError(res, e)
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun ignoreError(res: ErrorRes?, e: Throwable?) {
    }
}
