/*
 * Builds a HeaderImagePagerAdapter using every constructor default; being an object, the factory
 * is a single shared instance.
 */
package com.belmerex.podfreeca.app.ui.factory

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter

object DefaultSettingsFactory : () -> HeaderImagePagerAdapter {
    override fun invoke() = HeaderImagePagerAdapter()
}
