/*
 * Gives the folder path for each ImageLocation and builds new JPEG file names from the clock.
 * Instances come from get, which keeps the application context, or the given context when that is
 * null.
 */
package com.telterix.imagepicker.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Folders and file names for saved images: EXTERNAL under the shared Pictures folder, INNER under
 * the app's files folder.
 */
class StoragePaths private constructor(private val context: Context) {

    /**
     * Only builds the path string; neither folder is created here.
     */
    fun directoryFor(location: ImageLocation): String = when (location) {
        ImageLocation.EXTERNAL -> File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "podfreeca").path
        ImageLocation.INNER -> File(context.filesDir, "images").path
    }

    companion object provider {
        fun get(context: Context): StoragePaths = StoragePaths(context.applicationContext ?: context)

        fun externalFileName(): String =
            "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date()) + ".jpg"

        /**
         * Calls within one millisecond return the same name.
         */
        fun internalFileName(): String = "img_" + System.currentTimeMillis() + ".jpg"
    }
}
