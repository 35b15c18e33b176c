/*
 * Each invoke builds a new NativeAdManager from the held Context, a fixed placement id string, and
 * the fixed numbers 90 and 5.
 */
package com.belmerex.podfreeca.app.ui.factory

import android.content.Context
import com.tnkfactory.ad.NativeAdManager

class NativeAdFactory(private val context: Context) : () -> NativeAdManager {
    override fun invoke() = NativeAdManager(context, "YOUR_PLACEMENT_ID", 90, 5)
}
