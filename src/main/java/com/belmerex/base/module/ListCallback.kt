/*
 * Delivers a Retrofit call's outcome to optional lambdas. A successful body goes through process
 * via workInBack, and the result reaches onSuccess on the main dispatcher. An HTTP error or a
 * transport failure goes to onError.
 */
package com.belmerex.base.module

import com.belmerex.podfreeca.component.server.response.ErrorRes
import com.belmerex.podfreeca.util.parseError
import com.belmerex.podfreeca.util.workInBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListCallback<T, O>(
    private val condition: (() -> Boolean)?,
    private val process: ((T) -> O)?,
    private val onSuccess: ((O) -> Unit)?,
    private val onError: ((ErrorRes?, Throwable?) -> Unit)?
) : Callback<T> {
    override fun onResponse(call: Call<T>?, response: Response<T>) {
        // A null condition yields null, not false, so delivery goes ahead; only an explicit false
        // drops the response.
        if (condition?.invoke() == false)
            return
        if (response.isSuccessful) {
            val body = response.body()!!
            workInBack {
                // Without a process the body itself goes to onSuccess.
                @Suppress("UNCHECKED_CAST")
                val o = if (process != null) process.invoke(body) else body as O
                CoroutineScope(Dispatchers.Main).launch {
                    onSuccess?.invoke(o)
                }
            }
        } else {
            // The error body text, when present, is parsed by parseError; with no error body,
            // onError gets null for both arguments.
            onError?.invoke(response.errorBody()?.string()?.let { parseError(it) }, null)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (condition?.invoke() == false) return
        t.printStackTrace()
        onError?.invoke(null, t)
    }
}
