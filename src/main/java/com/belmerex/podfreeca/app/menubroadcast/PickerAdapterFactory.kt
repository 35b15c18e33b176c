/*
 * Builds a new SponsorAdapter on every call, so it can serve as a no-argument factory.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.adapter.SponsorAdapter

internal object PickerAdapterFactory : Function0<SponsorAdapter> {
    override fun invoke(): SponsorAdapter {
        return SponsorAdapter()
    }
}
