package com.belmerex.podfreeca.app.main

/**
 * A missing fragment is skipped; the player bar is then synced with the timer service again.
 */
internal fun refreshAllScreens(activity: MainActivity) {

    MainActivity.getHomeFragment(activity)?.presenter?.start()

    MainActivity.getListenFragment(activity)?.presenter?.start()

    MainActivity.getBroadcastFragment(activity)?.presenter?.switchTab(true)

    MainActivity.getMoreFragment(activity)?.reloadData()

    activity.onConnected()
}
