/*
 * Builds a header row with Anko: a full-width horizontal LinearLayout 34dp tall holding the logo
 * image, sized 160 by 26dp and inset 8dp from the top and 28dp from the left.
 */
package com.belmerex.podfreeca.app.episode2

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import com.belmerex.podfreeca.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

/**
 * Because the object is a function of AnkoContext, it can be passed directly to Anko's UI builder.
 */
object HeaderLayoutBuilder: (AnkoContext<Fragment>)->Unit {
    override fun invoke(ui: AnkoContext<Fragment>) {
             ui.linearLayout {
                 layoutParams = LinearLayout.LayoutParams(matchParent, dip(34))
                 orientation = LinearLayout.HORIZONTAL
                 imageView {
                     imageResource = R.drawable.ic_podfreeca_logo
                 }.lparams(dip(160), dip(26)) {
                     topMargin = dip(8)
                     leftMargin = dip(28)
                 }
             }
    }
}
