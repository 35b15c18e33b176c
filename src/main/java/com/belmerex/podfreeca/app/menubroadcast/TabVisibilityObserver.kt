/*
 * Delegated property that switches MenuBroadcastFragment between its sections whenever a
 * SectionType is assigned. On every change while the fragment is added, it first hides the shared
 * textView_empty. It then shows exactly one content container and hides the other three. HOME
 * shows the scrollView_home scroll view. BROAD, SPON and COMMENT show the myBroad, mySpon and
 * myComment RecyclerViews. Only the HOME branch also touches the list spinner and the TabLayout.
 */
package com.belmerex.podfreeca.app.menubroadcast

import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.resource.ViewIds
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.belmerex.podfreeca.util.requireView

class TabVisibilityObserver(initialValue: SectionType, private val fragment: MenuBroadcastFragment, private val viewModel: MenuBroadcastFragment.ViewModel): ObservableProperty<SectionType>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: SectionType, newValue: SectionType) {
        if (fragment.isAdded) {
            // textView_empty is hidden for every section and never shown here, so any code that
            // shows it must run after the section is assigned.
            val view = fragment.requireView().findViewById<TextView>(ViewIds.textView_empty)
            view.visibility = View.GONE
            when (newValue) {
                SectionType.HOME -> {
                    // Only HOME hides loading_list. The other branches leave it as it is, so a
                    // list spinner stays until that list's observer hides it; CommentListObserver
                    // does so for COMMENT.
                    val view = fragment.requireView().findViewById<ProgressBar>(ViewIds.loading_list)
                    view.visibility = View.GONE
                    val view2 = fragment.requireView().findViewById<NestedScrollView>(ViewIds.scrollView_home)
                    view2.visibility = View.VISIBLE
                    val view3 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myBroad)
                    view3.visibility = View.GONE
                    val view4 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_mySpon)
                    view4.visibility = View.GONE
                    val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myComment)
                    view5.visibility = View.GONE
                    // Selecting the first tab keeps the TabLayout in step when HOME is set from
                    // code. The safe call skips this if there is no tab at index 0, and the other
                    // branches select no tab.
                    fragment.requireView().findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(0)?.select()
                }
                SectionType.BROAD -> {
                    val view2 = fragment.requireView().findViewById<NestedScrollView>(ViewIds.scrollView_home)
                    view2.visibility = View.GONE
                    val view3 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myBroad)
                    view3.visibility = View.VISIBLE
                    val view4 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_mySpon)
                    view4.visibility = View.GONE
                    val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myComment)
                    view5.visibility = View.GONE
                }
                SectionType.SPON -> {
                    val view2 = fragment.requireView().findViewById<NestedScrollView>(ViewIds.scrollView_home)
                    view2.visibility = View.GONE
                    val view3 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myBroad)
                    view3.visibility = View.GONE
                    val view4 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_mySpon)
                    view4.visibility = View.VISIBLE
                    val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myComment)
                    view5.visibility = View.GONE
                }
                // Of the observers here, only the comment list checks currentMenu, so comment
                // updates made while another section is current are not drawn into this
                // RecyclerView.
                SectionType.COMMENT -> {
                    val view2 = fragment.requireView().findViewById<NestedScrollView>(ViewIds.scrollView_home)
                    view2.visibility = View.GONE
                    val view3 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myBroad)
                    view3.visibility = View.GONE
                    val view4 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_mySpon)
                    view4.visibility = View.GONE
                    val view5 = fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView_myComment)
                    view5.visibility = View.VISIBLE
                }
            }
        }
    }

}
