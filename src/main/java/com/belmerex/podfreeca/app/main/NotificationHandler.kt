/*
 * Copies the notification flag from AppPrefs.instance into the view model's isNewNoti on the main
 * dispatcher; the payload passed to invoke is never read.
 */
package com.belmerex.podfreeca.app.main

import app.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotificationHandler(private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        postToMain(it)
    }

    private fun postToMain(it: Any) = CoroutineScope(Dispatchers.Main).launch {
        activity.viewModel.isNewNoti = AppPrefs.instance.isNotification
    }
}
