/*
 * Delivers a call's outcome like ListCallback, but for BaseRes bodies. An HTTP success counts only
 * when the body's own code is 200, so a server error inside a 2xx reply reaches onError. The
 * checks run in order: condition, HTTP status, then body code, and process is required.
 */
package com.belmerex.base.module

import com.belmerex.podfreeca.component.server.response.BaseRes
import com.belmerex.podfreeca.component.server.response.ErrorRes
import com.belmerex.podfreeca.util.parseError
import com.belmerex.podfreeca.util.workInBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SingleCallback<T : BaseRes, O>(
    private val condition: (() -> Boolean)?,
    private val process: (T) -> O,
    private val onSuccess: ((O) -> Unit)?,
    private val onError: ((err: ErrorRes?, t: Throwable?) -> Unit)?
) : Callback<T> {
    override fun onResponse(call: Call<T>?, response: Response<T>) {
        if (condition?.invoke() == false) return
        if (response.isSuccessful) {
            val res = response.body()!!
            // For example, HTTP 200 with res.code 404 builds ErrorRes(404, "404", res.message),
            // passing the code both as a number and as its text.
            if (200 == res.code) {
                workInBack {
                    // process runs through workInBack; its result, null included, goes to onSuccess.
                    val o = process(res)
                    CoroutineScope(Dispatchers.Main).launch {
                        onSuccess?.invoke(o)
                    }
                }
            } else {
                onError?.invoke(
                    ErrorRes(res.code, res.code.toString(), res.message), null)
            }
        } else {
            onError?.invoke(response.errorBody()?.string()?.let { parseError(it) }, null)
        }
    }

    /**
     * A transport failure has no body, so onError gets the Throwable alone.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (condition?.invoke() == false) return
        t.printStackTrace()
        onError?.invoke(null, t)
    }
}
