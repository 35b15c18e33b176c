package com.belmerex.podfreeca.util

/**
 * A dotted version such as "1.9.9", compared part by part as numbers; a missing or non-numeric
 * part counts as 0, so "1.10" is newer than "1.9" and "1.9" equals "1.9.0".
 */
class AppVersion(private val version: String) : Comparable<AppVersion> {

    private fun parts(): List<Int> = version.split(".").map { it.trim().toIntOrNull() ?: 0 }

    /**
     * 1 when this version is newer than other, -1 when older, 0 when equal.
     */
    override fun compareTo(other: AppVersion): Int {
        val mine = parts()
        val theirs = other.parts()
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return if (a > b) 1 else -1
        }
        return 0
    }
}
