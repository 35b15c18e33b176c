/*
 * Callback that ignores its argument and, on the main dispatcher, restarts or reloads the home,
 * listen, broadcast and more fragments in turn.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetAllHandler(
    private val activity: MainActivity
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        launchResetAll(it)
    }

    fun launchResetAll(it: Any) {
        CoroutineScope(Dispatchers.Main).launch {
            // Null-safe calls skip any missing fragment or presenter without stopping the later
            // steps.
            activity.getHomeFragment()?.presenter?.start()
            activity.getListenFragment()?.presenter?.start()
            activity.getBroadcastFragment()?.presenter?.switchTab(false)
            activity.getMoreFragment()?.reloadData()
        }
    }
}
