/*
 * Sets the view model's toolbarTitle from the payload on the main dispatcher; a payload that is
 * not a String throws ClassCastException inside the coroutine.
 */
package com.belmerex.podfreeca.app.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ToolbarTitleHandler(private val activity: MainActivity) : (Any) -> Unit {

    override fun invoke(it: Any) {
        postToMain(it)
    }

    private fun postToMain(it: Any) = CoroutineScope(Dispatchers.Main).launch {
        activity.viewModel.toolbarTitle = it as String
    }
}
