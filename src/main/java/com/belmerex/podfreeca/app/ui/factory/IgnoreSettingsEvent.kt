package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter

/**
 * Ignores any Data item passed in and returns Unit without side effects.
 */
object IgnoreSettingsEvent : (HeaderImagePagerAdapter.Data) -> Unit {
    override fun invoke(p1: HeaderImagePagerAdapter.Data) {}
}
