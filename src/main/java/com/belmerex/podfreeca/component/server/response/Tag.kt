/*
 * Gson-mapped tag that extends BaseRes and carries only an id and a title.
 */
package com.belmerex.podfreeca.component.server.response

import com.google.gson.annotations.SerializedName

data class Tag(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
) : BaseRes()
