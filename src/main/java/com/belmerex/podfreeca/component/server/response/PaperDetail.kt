/*
 * Gson-mapped paper detail that extends BaseRes and adds tags and episodes to the summary fields.
 */
package com.belmerex.podfreeca.component.server.response

import com.google.gson.annotations.SerializedName

/**
 * Unlike Paper, description here is read from the JSON key "description", not "content".
 */
data class PaperDetail(
    @SerializedName("id")
    val id: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("tags")
    val tags: List<Tag>,
    @SerializedName("episodes")
    val episodes: List<EpisodeStation>
) : BaseRes()
