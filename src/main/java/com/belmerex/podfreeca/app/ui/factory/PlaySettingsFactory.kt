package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter

object PlaySettingsFactory : () -> HeaderImagePagerAdapter {
    /**
     * Same adapter as the default factory, except that headerMode is set to true.
     */
    override fun invoke() = HeaderImagePagerAdapter(headerMode = true)
}
