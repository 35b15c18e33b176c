/*
 * Saves images on its own thread: either the bitmap given at creation or, in batch mode, each file
 * in filePaths decoded and re-encoded. Each image is written as a JPEG to a directory and name
 * from StoragePaths.provider, chosen by imageLocation. The name of each written file is collected,
 * and the media scanner is told of its Uri. The list then goes to the callback on the main
 * dispatcher, so imageLocation must be set before startSaving.
 */
package com.telterix.imagepicker.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class SaveImageUtil private constructor(private var bitmap: Bitmap?, private var context: Context?) :
    Thread() {
    /**
     * Source paths for the batch branch, each decoded to a bitmap before saving.
     */
    private var filePaths: ArrayList<String>? = null
    private var callback: ((ArrayList<String>) -> Unit)? = null
    private var imageLocation: ImageLocation = ImageLocation.EXTERNAL
    /**
     * Holds bare file names, not paths, and only for files that exist after writing.
     */
    private val savedFileNames: ArrayList<String> = ArrayList()

    private var batch: Boolean = false

    companion object Factory {
        fun create(imageBitmap: Bitmap, context: Context): SaveImageUtil =
            SaveImageUtil(imageBitmap, context)
    }

    override fun run() {
        super.run()


        if (batch) {
            for (i in 0 until filePaths!!.size) {

                val options = BitmapFactory.Options();

                val bitmap = BitmapFactory.decodeFile(filePaths!![i], options);


                val directory = StoragePaths.provider.get(context!!).directoryFor(imageLocation)
                val fileName = if (imageLocation == ImageLocation.EXTERNAL) StoragePaths.provider.externalFileName() else StoragePaths.provider.internalFileName()
                val file = saveBitmap(bitmap, directory, fileName)
                // A failed write deletes its file, so that image gets no name and no scanner
                // broadcast.
                if (!file.exists()) continue

                savedFileNames.add(file.name)
                val contentUri = Uri.fromFile(file)
                context?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        contentUri
                    )
                )
            }

            // The callback gets one list holding every saved name, after the whole loop.
            GlobalScope.launch(Dispatchers.Main) {
                callback?.invoke(savedFileNames)
            }

        } else {
            val directory = StoragePaths.provider.get(context!!).directoryFor(imageLocation)
            val fileName = if (imageLocation == ImageLocation.EXTERNAL) StoragePaths.provider.externalFileName() else StoragePaths.provider.internalFileName()
            val file = saveBitmap(bitmap!!, directory, fileName)

            // Unlike the batch branch, the scanner broadcast below is sent even when the write
            // failed.
            if (file.exists()) savedFileNames.add(file.name)
            val contentUri = Uri.fromFile(file)
            context?.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    contentUri
                )
            )

            GlobalScope.launch(Dispatchers.Main) {
                callback?.invoke(savedFileNames)
            }
        }
    }

    /**
     * Starts run on a new thread and keeps callback for delivering the saved names.
     */
    fun startSaving(callback: (ArrayList<String>) -> Unit) {
        super.start()
        this.callback = callback
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to dir/fileName, creating dir first if it is
     * missing. Errors are printed and swallowed, and a partly written file is deleted. The File is
     * returned whether or not the write succeeded.
     */
    private fun saveBitmap(bitmap: Bitmap, dir: String, fileName: String): File {
        var out: BufferedOutputStream? = null
        val storageDir = File(dir)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        val file = File(storageDir, fileName)
        try {
            storageDir.createNewFile()
            out = BufferedOutputStream(FileOutputStream(file))
            // quality can vary from 0 (worst) to 100(best)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            // The bitmap is recycled once compressed, so the caller must not draw or reuse it
            // afterwards.
            bitmap.recycle()
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                out?.close()
            } catch (ignored: Exception) {
            }
            file.delete()
        }
        return file
    }

    /**
     * Returns this so the call can be chained after create and before startSaving.
     */
    fun setImageLocation(imageLocation: ImageLocation): SaveImageUtil {
        this.imageLocation = imageLocation
        return this
    }

}
