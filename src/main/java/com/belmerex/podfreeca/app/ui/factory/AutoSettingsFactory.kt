package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter

object AutoSettingsFactory : () -> HeaderImagePagerAdapter {
    /**
     * Default header adapter except that adMode is true; headerMode keeps its default.
     */
    override fun invoke() = HeaderImagePagerAdapter(adMode = true)
}
