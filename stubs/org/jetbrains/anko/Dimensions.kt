// Stand-in for Anko's dimension helpers (not served for this build); only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** Converts [value] dp to pixels with the display density of this context. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
