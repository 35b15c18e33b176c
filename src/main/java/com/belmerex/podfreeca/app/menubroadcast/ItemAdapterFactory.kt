/*
 * Builds a new MyBroadAdapter on every call, so it can serve as a no-argument factory.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.adapter.MyBroadAdapter

internal object ItemAdapterFactory : Function0<MyBroadAdapter> {
    override fun invoke(): MyBroadAdapter {
        return MyBroadAdapter()
    }
}
