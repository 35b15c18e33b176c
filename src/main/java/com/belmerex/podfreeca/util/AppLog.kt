package com.belmerex.podfreeca.util

import android.content.pm.ApplicationInfo
import android.util.Log
import com.belmerex.podfreeca.app._Application

/**
 * Debug logging. Messages are written only in a debuggable build, the flag a debug build's
 * manifest sets.
 */
object AppLog {
    private const val TAG = "Podfreeca"

    @JvmStatic
    fun isDebug(): Boolean =
        (_Application.contextHolder.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    @JvmStatic
    fun log(text: String) {
        if (isDebug()) {
            Log.d(TAG, text)
        }
    }

    @JvmStatic
    fun isDebugMode() = isDebug()

    @JvmStatic
    fun isTestMode() = isDebug()

    @JvmStatic
    fun d(text: String) = log(text)

    @JvmStatic
    fun debug(text: String) = log(text)
}
