package com.telterix.imagepicker.util

/**
 * Where a saved image goes: EXTERNAL is the shared pictures folder, INNER the app's own files.
 * Passed between screens by ordinal.
 */
enum class ImageLocation {
    EXTERNAL, INNER;

    companion object {
        @JvmStatic
        fun get(ordinal: Int): ImageLocation = values().getOrElse(ordinal) { EXTERNAL }
    }
}
