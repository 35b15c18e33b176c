package com.belmerex.podfreeca.util

import android.content.res.Resources
import java.util.Locale

/**
 * Screen sizes in pixels, read from the system resources, and the size and duration texts shown
 * in lists.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * 0 when the system defines no status bar height.
     */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Bytes as B, KB, MB or GB with one decimal above bytes, e.g. 8044 -> "7.9KB".
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit])
    }

    /**
     * Seconds as HH:mm:ss, e.g. 3725 -> "01:02:05".
     */
    @JvmStatic
    fun formatDuration(duration: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60)
}
