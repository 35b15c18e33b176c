/*
 * Implements TnkAdListener with empty callbacks, so ad load, show, failure and close events are
 * all ignored.
 */
package com.belmerex.podfreeca.app.main

import com.tnkfactory.ad.TnkAdListener

class MainActivityAdListener internal constructor() : TnkAdListener {

    override fun onLoad() {
    }

    override fun onShow() {
    }

    override fun onFailure(p0: Int) {
    }

    override fun onClose(p0: Int) {
    }
}
