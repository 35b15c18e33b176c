/*
 * Builds a new MyBroadcastAdapter on every call, so it can serve as a no-argument factory.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.adapter.MyBroadcastAdapter

internal object BroadAdapterFactory : Function0<MyBroadcastAdapter> {
    override fun invoke(): MyBroadcastAdapter {
        return MyBroadcastAdapter()
    }
}
