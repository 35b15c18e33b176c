/*
 * Crops one picked image to a fixed aspect ratio and hands the saved result back to the host
 * activity. Once the view exists, loadArguments reads paths, target size and location from the
 * activity's intent extras. initCropView then sets up the cropper and loads the first path: remote
 * paths by URI, local files after a bounds-only decode. Tapping the menu text runs cropAndSave,
 * which scales the crop to the exact target size, saves it, and finishes the activity with the
 * saved name or a cancelled result.
 */
package com.telterix.imagepicker.image.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterix.imagepicker.R;
import com.telterix.imagepicker.util.ImageLocation;
import com.telterix.imagepicker.util.SaveImageUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import kotlinx.android.synthetic.main.fragment_image_editor_crop.*;

import java.io.File;
import java.util.ArrayList;

class CropFragment : Fragment() {
    private lateinit var imageLocation: ImageLocation
    /**
     * The target pixel size comes from the intent and sets both the crop frame's aspect ratio and
     * the exact output size, truncated to Int.
     */
    private var targetHeight: Float = 0f
    private var targetWidth: Float = 0f
    private var imagePaths: ArrayList<String> = arrayListOf()

    private fun initCropView(selectedImagePaths: ArrayList<String>, targetWidth: Float, targetHeight: Float) {
        val options = BitmapFactory.Options()
        // Only the header is read, so outWidth and outHeight are filled without allocating pixels.
        options.inJustDecodeBounds = true

        // Only the first path is cropped; any further paths are not used here.
        val selectedImagePath = selectedImagePaths[0]
        BitmapFactory.decodeFile(selectedImagePath, options)

        // Height over width: a photo 3000 wide and 4000 high gives about 1.33, and converting to
        // Float first avoids integer division.
        val ratio = options.outHeight.toFloat() / options.outWidth

        cropImageView_image.setAspectRatio(targetWidth.toInt(), targetHeight.toInt())
        // Locking the ratio keeps the user's frame matching the output size, so the later scaling
        // does not distort the crop.
        cropImageView_image.setFixedAspectRatio(true)
        cropImageView_image.guidelines = CropImageView.Guidelines.ON

        // Paths starting with http, which includes https, skip the file decode and load straight
        // from their URI.
        if (selectedImagePath.startsWith("http")) {
            loadImage(selectedImagePath)
        } else {
            loadImageFile(selectedImagePath, ratio)
        }

    }

    private fun loadArguments() {
        // The lateinit imageLocation is set here, and cropAndSave depends on it having been set.
        imagePaths = activity!!.intent.extras.getStringArrayList(ImageEditorActivity.IMAGE_PATHES)
        targetWidth = activity!!.intent.extras.getFloat(ImageEditorActivity.IMAGE_WIDTH)
        targetHeight = activity!!.intent.extras.getFloat(ImageEditorActivity.IMAGE_HEIGHT)
        imageLocation = ImageLocation.get(activity!!.intent.extras.getInt(ImageEditorActivity.IMAGE_LOCATION))

        // This touches the cropper view, so it must run after the view is inflated, which
        // onViewCreated ensures.
        initCropView(imagePaths, targetWidth, targetHeight)
    }

    fun cropAndSave() {
        try {
            // A tap after the fragment is detached returns here, before activity would be needed.
            if (!isAdded) {
                return
            }
            if (cropImageView_image.croppedImage == null) {
                return
            }
            // A 1000x750 crop with a 400x300 target scales to 400x300 without stretching, because
            // the frame ratio was locked to the target.
            val resizedBitmap = Bitmap.createScaledBitmap(cropImageView_image.croppedImage, targetWidth.toInt(), targetHeight.toInt(), true)
            SaveImageUtil.create(resizedBitmap, activity!!).apply {
                setImageLocation(imageLocation)
            }.startSaving {
                // A failed save returns no name; the pick then ends as cancelled.
                if (it.isEmpty()) { activity?.run { setResult(Activity.RESULT_CANCELED); finish() }; return@startSaving }
                val returnIntent = Intent()
                // Only the first saved name is returned, under the result key the caller reads.
                returnIntent.putStringArrayListExtra(ImageEditorActivity.RESULT_IMAGE_NAMES, arrayListOf(it[0]))
                activity?.run {
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so the activity stays open and no result is set.
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_editor_crop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()

        imageView_home.setOnClickListener { activity!!.onBackPressed() }
        textView_menu.setOnClickListener { cropAndSave() }
    }

    fun loadImage(imagePath: String) {
        val imageUri = Uri.parse(imagePath)
        cropImageView_image.setImageUriAsync(imageUri)
    }

    fun loadImageFile(imagePath: String, ratio: Float) {
        val imageUri = Uri.fromFile(File(imagePath))
        loadScaledImage(imageUri, ratio)
    }

    fun loadScaledImage(imageUri: Uri, ratio: Float) {
        // The image loads only when the bounds decode produced a positive height-to-width ratio.
        if (0 < ratio) {
            val metrics = DisplayMetrics()
            val windowManager = activity!!.windowManager
            windowManager.defaultDisplay.getMetrics(metrics)

            cropImageView_image.setImageUriAsync(imageUri)
        }
    }
}
