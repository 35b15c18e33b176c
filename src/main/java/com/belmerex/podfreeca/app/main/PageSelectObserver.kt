/*
 * Delegated bottom-navigation state that, on each assignment, moves the view pager to the page the
 * adapter maps to that state and shows only the detail container of the matching tab.
 */
package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import com.belmerex.podfreeca.util.visibleOrGone
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PageSelectObserver(
    private val activity: MainActivity,
    value: BottomNaviState
) : ObservableProperty<BottomNaviState>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: BottomNaviState, newValue: BottomNaviState) {
        // Passing false jumps straight to the page without a smooth scroll, and this also runs
        // when the state is unchanged.
        activity.viewPager_container.setCurrentItem(activity.adapter.getPositionFor(newValue), false)
        // Each tab's detail pages sit over the pager and show only with their own tab.
        activity.frameLayout_detail_home_tab.visibleOrGone(newValue == BottomNaviState.HOME)
        activity.frameLayout_detail_listen_to_tab.visibleOrGone(newValue == BottomNaviState.LISTEN_BROADCAST)
        activity.frameLayout_detail_broadcast_tab.visibleOrGone(newValue == BottomNaviState.BROADCAST)
        activity.frameLayout_detail_more_tab.visibleOrGone(newValue == BottomNaviState.MORE)
    }
}
