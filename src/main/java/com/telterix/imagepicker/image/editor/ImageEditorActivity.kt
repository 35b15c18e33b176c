package com.telterix.imagepicker.image.editor

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Hosts CropFragment. The extras name the images (IMAGE_PATHES, only the first is cropped), the
 * output size in pixels (IMAGE_WIDTH, IMAGE_HEIGHT, floats) and the ImageLocation ordinal
 * (IMAGE_LOCATION); RESULT_OK carries the saved file names under RESULT_IMAGE_NAMES.
 */
class ImageEditorActivity : AppCompatActivity() {
    companion object {
        const val IMAGE_PATHES = "image_pathes"
        const val IMAGE_WIDTH = "image_width"
        const val IMAGE_HEIGHT = "image_height"
        const val IMAGE_LOCATION = "image_location"
        const val RESULT_IMAGE_NAMES = "result_image_names"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, CropFragment()).commit()
        }
    }
}
