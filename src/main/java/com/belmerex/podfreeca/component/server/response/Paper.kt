/*
 * Gson-mapped paper summary that extends BaseRes with an id, image, title and text.
 */
package com.belmerex.podfreeca.component.server.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "content" is read into description.
 */
data class Paper(
    @SerializedName("id")
    val id: Int,
    @SerializedName("img")
    val img: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("content")
    val description: String
) : BaseRes()
