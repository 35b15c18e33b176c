/*
 * Holds a MenuBroadcastFragment and starts the image picker, passing an ImagePickCallback built on
 * this wrapper.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.telterix.imagepicker.util.ImageLocation
import app.media.image.picker.ImagePicker

internal class ImagePickerCoroutine(val fragment: MenuBroadcastFragment) {

  /**
   * Opens a single-image picker cropped to 700 by 700.
   */
  fun invokeSuspend() {

    ImagePicker().apply {
      setMaxSelectable(1)
      setReqSize(700f, 700f)
      setNeedCrop(true)
      setImageLocation(ImageLocation.INNER)
      // The picker is attached through the hosting activity's fragment manager, not through the
      // fragment's own.
      val supportFragmentManager = fragment.baseActivity.supportFragmentManager
      setImageSelectCallback(supportFragmentManager, true, ImagePickCallback(this@ImagePickerCoroutine))
    }

  }
}
