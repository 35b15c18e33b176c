package com.belmerex.podfreeca.app.main

/**
 * A missing fragment is skipped, but both presenter2z calls always run.
 */
internal fun refreshAllScreens(activity: MainActivity) {

    MainActivity.getHomeFragment(activity)?.presenter6?.start()

    MainActivity.getListenFragment(activity)?.presenter?.start()

    MainActivity.getBroadcastFragment(activity)?.presenter4?.switchTab(true)

    MainActivity.getMoreFragment(activity)?.reloadData()

    activity.presenter2z.onConnected()

    activity.presenter2z.onRunning()
}
