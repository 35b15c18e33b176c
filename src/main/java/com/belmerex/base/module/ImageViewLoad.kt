/*
 * Glide-backed image loading for ImageView. Each public overload passes one model (a String URL,
 * an Int resource or a File) to a private builder that starts from GlideHelper.with(context). load
 * goes through loadInternal, which adds the error and loaded callbacks, a half-size thumbnail, an
 * optional cross-fade, a size override, rounded corners and dontAnimate before calling into.
 * loadCircle goes through loadCircleInternal, which applies only dontAnimate and a circle crop.
 */
@file:JvmName("ImageViewLoadKt")

package com.belmerex.base.module

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * Loads an image URL. fadeMs > 0 cross-fades in, width and height size the request (0 lets the
 * view's size decide), radius > 0 rounds the corners. The String form always applies dontAnimate.
 */
fun ImageView.load(context: Context, uri: String?, fadeMs: Int = 0, width: Int = 0, height: Int = 0, radius: Int = 0,
                   onError: (() -> Unit)? = null, onLoaded: (() -> Unit)? = null) {
    loadInternal(this, context, uri, null, null, fadeMs, width, height, radius, true, onError, onLoaded)
}

/**
 * Loads a drawable resource; dontAnimate may be switched off here.
 */
fun ImageView.load(context: Context, uri: Int?, fadeMs: Int = 0, width: Int = 0, height: Int = 0, radius: Int = 0,
                   dontAnimate: Boolean = true, onError: (() -> Unit)? = null, onLoaded: (() -> Unit)? = null) {
    loadInternal(this, context, null, uri, null, fadeMs, width, height, radius, dontAnimate, onError, onLoaded)
}

private fun loadInternal(imageView: ImageView, context: Context, str: String?, num: Int?, file: File?,
                         fadeMs: Int, width: Int, height: Int, radius: Int, dontAnimate: Boolean,
                         onError: (() -> Unit)?, onLoaded: (() -> Unit)?) {
    // The first non-null of file, str and num is loaded; callers fill only one slot, so the String
    // overload loads its URL, or null when given none.
    val model: Any? = file ?: str ?: num
    val request = GlideHelper.with(context).load(model).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            onError?.invoke()
            // Returning false here and in onResourceReady leaves Glide to update the target
            // itself; the callbacks only observe the result.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            onLoaded?.invoke()
            return false
        }
    })
    // The thumbnail is the same model at half the target size, shown until the full image arrives.
    request.thumbnail(0.5f)
    if (fadeMs != 0) {
        request.transition(DrawableTransitionOptions.withCrossFade(fadeMs))
    }
    // The override is skipped only when a dimension is -1; the default 0 is still passed on, e.g.
    // width 120 with height 0 gives override(120, 0).
    if (width != -1 && height != -1) {
        request.override(width, height)
    }
    if (radius != 0) {
        request.applyTransformation(RoundedCorners(radius))
    }
    if (dontAnimate) {
        request.dontAnimate()
    }
    request.into(imageView)
}

/**
 * The three overloads differ only in which model slot they fill.
 */
fun ImageView.loadCircle(context: Context, str: String?) {
    loadCircleInternal(this, context, str, null, null)
}

fun ImageView.loadCircle(context: Context, num: Int?) {
    loadCircleInternal(this, context, null, num, null)
}

fun ImageView.loadCircle(context: Context, file: File?) {
    loadCircleInternal(this, context, null, null, file)
}

/**
 * Uses the same model priority as loadInternal and always applies dontAnimate, then a circle crop.
 */
private fun loadCircleInternal(imageView: ImageView, context: Context, str: String?, num: Int?, file: File?) {
    val model: Any? = file ?: str ?: num
    val load = GlideHelper.with(context).load(model)
    load.dontAnimate()
    load.apply(RequestOptions().circleCrop()).into(imageView)
}
