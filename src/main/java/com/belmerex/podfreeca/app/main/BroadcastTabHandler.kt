/*
 * Moves the main screen to the BROADCAST tab on any invocation, ignoring the payload, then posts a
 * delayed ShowSubscribeDialogAction that holds this handler. Every step runs in a coroutine on the
 * main dispatcher, so invoke returns before any view changes.
 */
package com.belmerex.podfreeca.app.main

import app.resource.ViewIds
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import com.belmerex.podfreeca.app.main.navigation.BottomNavigationBar
import com.belmerex.podfreeca.util.postMainDelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BroadcastTabHandler(private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        postToMain(it)
    }

    private fun postToMain(it: Any) = CoroutineScope(Dispatchers.Main).launch {
        val nb = activity.findViewById<BottomNavigationBar>(ViewIds.bottomNavigationBar)

        // Bar selection and dispatchSwitchTab take the same state; changing only one leaves the
        // bar and the shown content out of step.
        nb.select(BottomNaviState.BROADCAST)

        val state = BottomNaviState.BROADCAST

        activity.dispatchSwitchTab(state, false)

        // run the follow-up action once the tab switch has settled
        postMainDelay(ShowSubscribeDialogAction(this@BroadcastTabHandler), 888L)
    }
}
