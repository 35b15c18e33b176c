/*
 * Delegated property that writes each new CommentFilter's label into the header of
 * myCommentAdapter while the fragment is added.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.fighting.CommentFilter
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TypeObserver(initialValue: CommentFilter, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<CommentFilter>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: CommentFilter, newValue: CommentFilter) {
        if (fragment.isAdded) {
            // If headerView or textView_type is null, the safe calls skip the update, and the
            // label is not applied later.
            val view = fragment.myCommentAdapter.headerView
            view?.textView_type?.text = newValue.label
        }
    }

}
