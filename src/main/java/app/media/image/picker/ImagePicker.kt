/*
 * A headless fragment that is configured through its setters and then started by
 * setImageSelectCallback, which adds it to the FragmentManager. On first creation, onCreate
 * launches the system content picker with request code 1. onActivityResult copies each picked URI
 * into the folder for imageLocation, then either reports the copies or hands them to
 * ImageEditorActivity under request code 2. finish calls the callback once and removes the
 * fragment. The config fields are read only in onCreate and onActivityResult, so setters called
 * after the fragment is added may come too late.
 */
package app.media.image.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.telterix.imagepicker.image.editor.ImageEditorActivity
import com.telterix.imagepicker.util.ImageLocation
import com.telterix.imagepicker.util.StoragePaths
import java.io.File

/**
 * Picks images from the device's gallery, copies each into the app's image folder and, when asked,
 * crops the first to the requested size in ImageEditorActivity; the callback gets the file paths.
 */
class ImagePicker : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = ImagePicker()
    }

    interface ImageSelectCallback {
        fun onImageSelected(imagePathList: ArrayList<String>)
        fun onCancel()
    }

    /**
     * Above 1, the picker intent allows multiple selection, and the value also caps how many picks
     * are copied: with 3 picked and a limit of 2, only the first 2 are copied.
     */
    private var maxSelectable = 1
    /**
     * The width and height are only forwarded to the editor, so they matter only when needCrop is
     * true.
     */
    private var reqWidth = 0f
    private var reqHeight = 0f
    private var isCircleCrop = false
    private var needCrop = false
    private var imageLocation = ImageLocation.INNER
    /**
     * Set by setImageSelectCallback; finish calls exactly one of its two methods.
     */
    private var callback: ImageSelectCallback? = null

    /**
     * These only store values; call them before setImageSelectCallback, since onCreate reads
     * maxSelectable as soon as the fragment is added.
     */
    fun setMaxSelectable(count: Int) { maxSelectable = count }
    fun setReqSize(width: Float, height: Float) { reqWidth = width; reqHeight = height }
    fun setIsCircleCrop(circle: Boolean) { isCircleCrop = circle }
    fun setNeedCrop(crop: Boolean) { needCrop = crop }
    fun setImageLocation(location: ImageLocation) { imageLocation = location }

    /** Opens the gallery; the flag keeps the picker's state across a configuration change. */
    fun setImageSelectCallback(fragmentManager: FragmentManager, retain: Boolean, callback: ImageSelectCallback) {
        this.callback = callback
        retainInstance = retain
        fragmentManager.beginTransaction().add(this, "ImagePicker").commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment was recreated, so the picker already open is not
        // launched a second time.
        if (savedInstanceState == null) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or data-less result from either request ends with onCancel.
        if (resultCode != Activity.RESULT_OK || data == null) return finish(null)
        val folder = StoragePaths.provider.get(requireContext()).directoryFor(imageLocation)
        // Request 2 returns file names from the editor, which are resolved against the same folder
        // to give full paths.
        if (requestCode == 2) {
            return finish(ArrayList(data.getStringArrayListExtra(ImageEditorActivity.RESULT_IMAGE_NAMES)!!.map { File(folder, it).path }))
        }
        // A multiple pick arrives as clipData and a single pick as data; with neither, the list is
        // empty.
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
        val paths = ArrayList(uris.take(maxSelectable).map { copy(it, folder) })
        // An empty pick still reaches onImageSelected with an empty list, not onCancel.
        if (!needCrop || paths.isEmpty()) return finish(paths)
        // All copied paths are sent with the size and the location ordinal; the editor's answer
        // comes back as request 2 above.
        startActivityForResult(Intent(requireContext(), ImageEditorActivity::class.java)
            .putStringArrayListExtra(ImageEditorActivity.IMAGE_PATHES, paths)
            .putExtra(ImageEditorActivity.IMAGE_WIDTH, reqWidth)
            .putExtra(ImageEditorActivity.IMAGE_HEIGHT, reqHeight)
            .putExtra(ImageEditorActivity.IMAGE_LOCATION, imageLocation.ordinal), 2)
    }

    private fun copy(uri: Uri, folder: String): String {
        // The name comes from StoragePaths, and mkdirs creates the folder on first use.
        val file = File(folder, StoragePaths.provider.internalFileName())
        file.parentFile?.mkdirs()
        // Both streams are closed by use, even when the copy throws.
        requireContext().contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.path
    }

    /**
     * A null list means cancel; the fragment removes itself after the callback has run.
     */
    private fun finish(paths: ArrayList<String>?) {
        if (paths == null) callback?.onCancel() else callback?.onImageSelected(paths)
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
