/*
 * Callback that ignores its argument and, on the main dispatcher, calls switchTab(false) on the
 * broadcast fragment's presenter, skipping the call if either is missing.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StopPlayerHandler(
    private val activity: MainActivity
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        launchStopPlayer(it)
    }

    fun launchStopPlayer(it: Any) {
        CoroutineScope(Dispatchers.Main).launch {
            activity.getBroadcastFragment()?.presenter?.switchTab(false)
        }
    }
}
