package com.belmerex.podfreeca.app.menubroadcast

import com.telterix.imagepicker.util.ImageLocation
import lib.picker.image.option.ImagePicker

internal class ImagePickerCoroutine(val fragment: MenuBroadcastFragment) {

  /**
   * Opens a single-image picker cropped to 700 by 700, with the camera option hidden.
   */
  fun invokeSuspend() {

    ImagePicker().apply {
      setMaxCount(1)
      setSize(700f, 700f)
      setCrop(true)
      setShowCamera(false)
      setLocation(ImageLocation.INNER)
      val supportFragmentManager = fragment.baseActivity.supportFragmentManager
      show(supportFragmentManager, true, ImagePickCallback(this@ImagePickerCoroutine))
    }

  }
}
