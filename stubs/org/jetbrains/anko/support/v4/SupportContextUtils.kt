// Stand-in for Anko's support-v4 Fragment UI builder (not served for this build); only the members this app calls.
package org.jetbrains.anko.support.v4

import android.support.v4.app.Fragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

/** Builds a view tree in this fragment's activity; the fragment is the owner. */
fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> =
    AnkoContextImpl(requireActivity(), this, false).apply(init)
