@file:JvmName("ErrorParserKt")

package com.belmerex.podfreeca.util

import com.belmerex.podfreeca.component.server.response.ErrorRes
import com.google.gson.Gson

/**
 * Never throws on bad input. Any exception while parsing, such as malformed JSON, yields a
 * fallback ErrorRes with null fields instead.
 */
fun parseError(json: String): ErrorRes {
    try {
        val error: ErrorRes = Gson().fromJson(json, ErrorRes::class.java)
        return error
    } catch (e: Exception) {
        return ErrorRes()
    }
}
