/*
 * Gson-mapped home section that pairs a titled tag id with its list of episodes.
 */
package com.belmerex.podfreeca.component.server.response

import com.google.gson.annotations.SerializedName

data class HomeTag(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("episodes")
    val episodes: List<EpisodeStation>
)
