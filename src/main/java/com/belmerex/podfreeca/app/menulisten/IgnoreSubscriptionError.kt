/*
 * Accepts an error response and throwable and discards both.
 */
package com.belmerex.podfreeca.app.menulisten

import com.belmerex.podfreeca.component.server.response.ErrorRes

object IgnoreSubscriptionError {

    fun ignoreError(res: ErrorRes?, e: Throwable?) {

    }
}
