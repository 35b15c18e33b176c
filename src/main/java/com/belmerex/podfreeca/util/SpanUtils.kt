package com.belmerex.podfreeca.util

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StyleSpan
import com.belmerex.podfreeca.app._Application

/**
 * Styled text built from pieces: span makes one piece, a text with its styles, and concat joins
 * pieces into one CharSequence for a TextView.
 */
object SpanUtils {

    /**
     * One piece of text. size is relative to the view's text size, color a colour resource id,
     * scaleX a horizontal stretch (0 leaves the width as is), bold a bold face.
     */
    @JvmStatic
    fun span(
        text: String,
        size: Float = 1f,
        color: Int? = null,
        scaleX: Float = 0f,
        bold: Boolean = false
    ): Pair<String, List<Any>> {
        val styles = ArrayList<Any>()
        styles.add(RelativeSizeSpan(size))
        if (color != null) {
            styles.add(ForegroundColorSpan(ContextCompat.getColor(_Application.contextHolder.appContext, color)))
        }
        if (scaleX > 0f) {
            styles.add(ScaleXSpan(scaleX))
        }
        if (bold) {
            styles.add(StyleSpan(Typeface.BOLD))
        }
        return Pair(text, styles)
    }

    /**
     * The pieces in order, each styled over its own text only.
     */
    @JvmStatic
    fun concat(vararg pieces: Pair<String, List<Any>>): CharSequence {
        val builder = SpannableStringBuilder()
        for ((text, styles) in pieces) {
            val start = builder.length
            builder.append(text)
            for (style in styles) {
                builder.setSpan(style, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }
}
