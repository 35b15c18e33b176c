/*
 * Reloads the more fragment's data on the main dispatcher whenever invoked; the payload is
 * ignored, and nothing happens while getMoreFragment returns null.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReloadMoreHandler(private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        postToMain(it)
    }

    private fun postToMain(it: Any) = CoroutineScope(Dispatchers.Main).launch {
        MainActivity.getMoreFragment(activity)?.reloadData()
    }
}
