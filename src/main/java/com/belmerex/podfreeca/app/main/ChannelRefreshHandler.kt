/*
 * Callback that ignores its argument and, on the main dispatcher, restarts the listen fragment's
 * presenter when both the fragment and its presenter exist.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelRefreshHandler(
    private val activity: MainActivity
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        launchChannelRefresh(it)
    }

    fun launchChannelRefresh(it: Any) {
        // A new scope is built per call and tied to no lifecycle owner.
        CoroutineScope(Dispatchers.Main).launch {
            val fragment = activity.getListenFragment()
            fragment?.let {
                it.presenter?.start()
            }
        }
    }
}
