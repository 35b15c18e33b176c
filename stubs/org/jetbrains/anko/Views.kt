// Stand-in for Anko's view DSL (not served for this build); only the members this app calls.
@file:JvmName("Sdk27ViewsKt")
package org.jetbrains.anko

import android.content.Context
import android.support.annotation.IdRes
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

object `$$Anko$Factories$Sdk27View` {
    val TEXT_VIEW: (Context) -> TextView = { ctx -> TextView(ctx) }
    val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
}

object `$$Anko$Factories$Sdk27ViewGroup` {
    val FRAME_LAYOUT: (Context) -> _FrameLayout = { ctx -> _FrameLayout(ctx) }
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
}

fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
    AnkoInternals.ankoView(this, `$$Anko$Factories$Sdk27View`.TEXT_VIEW, 0, init)

/**
 * Text is set before init here; Anko sets it after init, so its argument wins.
 */
fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    AnkoInternals.ankoView(this, `$$Anko$Factories$Sdk27View`.TEXT_VIEW, 0) { setText(text); init() }

fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
    AnkoInternals.ankoView(this, `$$Anko$Factories$Sdk27View`.IMAGE_VIEW, 0, init)

fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    AnkoInternals.ankoView(this, `$$Anko$Factories$Sdk27ViewGroup`.FRAME_LAYOUT, 0, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    AnkoInternals.ankoView(this, `$$Anko$Factories$Sdk27ViewGroup`.LINEAR_LAYOUT, 0, init)

/**
 * Unchecked cast, unlike Anko's reified find: wrong types surface at use.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.find(@IdRes id: Int): T = findViewById<View>(id) as T
