/*
 * Delegated toolbar title that chooses between a text title, a logo image and nothing: an empty
 * string fades both out, the logo keyword fades in the image, and any other text fades in the text
 * view with that value.
 */
package com.belmerex.podfreeca.app.main

import android.view.View
import com.belmerex.podfreeca.util.goneFadeOut as hideWithFadeOut
import com.belmerex.podfreeca.util.visibleFadeIn as showWithFadeIn
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ToolbarTitleObserver(
    private val activity: MainActivity,
    value: String
) : ObservableProperty<String>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // Both views fade out here, while the other branches hide the unused view at once with
        // GONE.
        if (newValue.isEmpty()) {
            activity.textView_toolbarTitle.hideWithFadeOut()
            activity.imageView_toolbarTitle_logo.hideWithFadeOut()
        } else {
            // "로고" ("logo") shows the logo image instead of a text title
            if (newValue == "로고") {
                activity.textView_toolbarTitle.visibility = View.GONE
                activity.imageView_toolbarTitle_logo.showWithFadeIn()
            } else {
                activity.textView_toolbarTitle.showWithFadeIn()
                activity.imageView_toolbarTitle_logo.visibility = View.GONE
                activity.textView_toolbarTitle.text = newValue
            }
        }
    }
}
