// Stand-in for Anko's SDK view properties (not served for this build); only the members this app calls.
@file:JvmName("Sdk27PropertiesKt")
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var ImageView.imageResource: Int
    get() = noGetter()
    set(resId) = setImageResource(resId)

var View.backgroundResource: Int
    get() = noGetter()
    set(resId) = setBackgroundResource(resId)

var TextView.textColor: Int
    get() = noGetter()
    set(color) = setTextColor(color)
