// Stand-in for Anko's AnkoInternals (not served for this build); only the members this app calls.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    /** The context that views added to [manager] are created with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
    }

    /** [ctx] itself for theme 0, else [ctx] wrapped with that theme. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx

    fun <T : View> addView(manager: ViewManager, view: T) {
        when (manager) {
            is ViewGroup -> manager.addView(view)
            is AnkoContext<*> -> manager.addView(view, null)
            else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
        }
    }

    /** Creates a view with [factory] in [manager]'s context, runs [init] on it, then adds it to [manager]. */
    fun <T : View> ankoView(manager: ViewManager, factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
        val view = factory(wrapContextIfNeeded(getContext(manager), theme))
        view.init()
        addView(manager, view)
        return view
    }
}
