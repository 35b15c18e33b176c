/*
 * Request body describing a viewing event, with identity fields filled from the current login
 * state.
 */
package com.belmerex.podfreeca.component.server.request

import com.belmerex.podfreeca.model.auth.AuthPreferences

/**
 * Each identity default calls isLoggedIn on its own when the object is built: logged in gives type
 * "account" with the uid and id, otherwise "guest" with empty strings.
 */
data class WatchingBody(
    var type: String = if (AuthPreferences.instance.isLoggedIn()) "account" else "guest",
    var usn: String = if (AuthPreferences.instance.isLoggedIn()) AuthPreferences.instance.getCurrentUid().toString() else "",
    var afreecaid: String = if (AuthPreferences.instance.isLoggedIn()) AuthPreferences.instance.getAfreecaId() else "",
    var page: String = "http://media-portal.example",
    var section: String,
    var target: String? = null,
    var target_id: String? = null,
    var target_action: String? = null,
    var adid: String = "",
)
