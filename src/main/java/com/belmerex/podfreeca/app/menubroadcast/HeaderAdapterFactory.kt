/*
 * Builds a new EpisodeAdapter on every call, so it can serve as a no-argument factory.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.adapter.EpisodeAdapter

internal object HeaderAdapterFactory : Function0<EpisodeAdapter> {
    override fun invoke(): EpisodeAdapter {
        return EpisodeAdapter()
    }
}
