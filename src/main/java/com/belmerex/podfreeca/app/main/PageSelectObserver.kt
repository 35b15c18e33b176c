package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PageSelectObserver(
    private val activity: MainActivity,
    value: BottomNaviState
) : ObservableProperty<BottomNaviState>(value) {
    override fun afterChange(property: KProperty<*>, oldValue: BottomNaviState, newValue: BottomNaviState) {
        // Moves the pager to the page for the new state, jumping there without a smooth scroll.
        activity.viewPager_container.setCurrentItem(activity.loadingDialog2.positionOf(newValue), false)
    }
}
