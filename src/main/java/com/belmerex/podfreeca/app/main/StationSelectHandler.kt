/*
 * Opens a BroadcastingFragment for a station id inside whichever bottom tab the view model reports
 * as current, and installs a tab-specific seek handler on BroadcastingFragment's shared
 * userIdListener. invoke hands the id to a coroutine on the main dispatcher, so the fragment
 * change and the listener assignment happen after invoke returns.
 */
package com.belmerex.podfreeca.app.main

import android.os.Bundle
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StationSelectHandler(val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(stationId: Any) {
        postToMain(stationId)
    }

    // opens the station's broadcasting page inside the currently selected tab
    private fun postToMain(stationId: Any) = CoroutineScope(Dispatchers.Main).launch {
        // A state with no branch here opens nothing and leaves userIdListener unchanged.
        when (activity.viewModel.state) {
            BottomNaviState.HOME -> {
                MainActivity.getHomeFragment(activity)?.viewModel?.showFragment(BroadcastingFragment().also {
                    it.arguments = Bundle().also {
                        // The id goes through toString and then toLong, so an Int 42 or a String
                        // "42" both become 42L, and any other text throws NumberFormatException
                        // inside the coroutine. The key is a literal string, so whatever reads it
                        // must use exactly the same text.
                        it.putLong("BroadcastingFragment.KEY_STATION_ID", stationId.toString().toLong())
                    }
                }, false)

                // Each tab installs its own seek handler; home uses showFragment,
                // listen, broadcast and more use pushFragment.
                BroadcastingFragment.userIdListener = AudioSeekHandler(this@StationSelectHandler)
            }
            BottomNaviState.LISTEN_BROADCAST -> {
                MainActivity.getListenFragment(activity)?.viewModel?.pushFragment(BroadcastingFragment().also {
                    it.arguments = Bundle().also {
                        it.putLong("BroadcastingFragment.KEY_STATION_ID", stationId.toString().toLong())
                    }
                }, false)

                // userIdListener is assigned even when the fragment getter returns null and
                // nothing was pushed; because it is a shared field, the latest selection's handler
                // replaces any earlier one.
                BroadcastingFragment.userIdListener = VideoSeekHandler(this@StationSelectHandler)
            }
            BottomNaviState.BROADCAST -> {
                MainActivity.getBroadcastFragment(activity)?.viewModel?.pushFragment(BroadcastingFragment().also {
                    it.arguments = Bundle().also {
                        it.putLong("BroadcastingFragment.KEY_STATION_ID", stationId.toString().toLong())
                    }
                }, false)

                BroadcastingFragment.userIdListener = PlayerSeekHandler(this@StationSelectHandler)
            }
            BottomNaviState.MORE -> {
                MainActivity.getMoreFragment(activity)?.viewModel?.pushFragment(BroadcastingFragment().also {
                    it.arguments = Bundle().also {
                        it.putLong("BroadcastingFragment.KEY_STATION_ID", stationId.toString().toLong())
                    }
                }, false)

                BroadcastingFragment.userIdListener = MiniPlayerSeekHandler(this@StationSelectHandler)
            }
        }
    }
}
