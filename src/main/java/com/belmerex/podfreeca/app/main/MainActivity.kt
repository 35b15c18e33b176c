package com.belmerex.podfreeca.app.main

import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment
import com.belmerex.podfreeca.app.latest.Menu_latestFragment
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState
import com.belmerex.podfreeca.app.more.Menu_moreFragment
import com.belmerex.podfreeca.app.playback.MainPlaybackFragment
import com.belmerex.podfreeca.model.PlaybackState
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseActivity<MainPresenter?, MainViewModel?>() {

    override fun showLoadStatus(loadStatus: LoadStatus<MainPresenter?>) {
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun bindView() {
        viewModel?.setOnLoginListener {
            CoroutineScope(Dispatchers.Main).launch {
                viewModel?.updateData()
            }
        }

        viewModel?.setOnLogoutListener {
            // 回到首页，并重置各个Fragment的状态
            CoroutineScope(Dispatchers.Main).launch {
                getHomeFragment()?.getPresenter6()?.start()
                getListenFragment()?.getPresenter()?.refresh()
                getBroadcastFragment()?.getPresenter4()?.switchTab(true)
                getMoreFragment()?.reloadData()
                bottomNavigationBar.select(BottomNaviState.HOME)
                // Passes false because the home presenter was already started above; passing true
                // would start it a second time.
                dispatchSwitchTab(BottomNaviState.HOME, false)

                // 清除标题回调
                getHomeFragment()?.setShowLogo {}
                getHomeFragment()?.setShowLogo {}
                getListenFragment()?.setShowLogo {}
                getBroadcastFragment()?.setShowLogo {}

                getMoreFragment()?.scrollToTop()
                getHomeFragment()?.scrollToTop()
                PlaybackState.instance.lastEpisode?.setLike(null)
                viewModel25.setActive(false)
            }
        }
    }

    // 标题显示时执行回调
    fun setOnLogoShown(block: () -> Unit) {
        // The callback fires only when the fragment reports true, so hiding the logo never calls
        // block.
        getHomeFragment()?.setShowLogo { if (it) block() }
        getHomeFragment()?.setShowLogo { if (it) block() }
        getListenFragment()?.setShowLogo { if (it) block() }
        getBroadcastFragment()?.setShowLogo { if (it) block() }
    }

    /**
     * Only LIVING switches the broadcast presenter's tab on and every other state switches it off.
     * MORE maps to tab 1 of the more fragment and every other state maps to tab 0.
     */
    private fun dispatchSwitchTab(state: BottomNaviState, refresh: Boolean) {
        getBroadcastFragment()?.getPresenter4()?.switchTab(state == BottomNaviState.LIVING)
        getMoreFragment()?.switchTab(if (state == BottomNaviState.MORE) 1 else 0)
        if (refresh) {
            getHomeFragment()?.getPresenter6()?.start()
        }
    }

    /**
     * Returns null when no such fragment is currently added, which turns every chained call into a
     * no-op. If several are added, the first one listed wins.
     */
    private fun getHomeFragment(): Menu_homeFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<Menu_homeFragment>()
            .firstOrNull()

    private fun getListenFragment(): Menu_latestFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<Menu_latestFragment>()
            .firstOrNull()

    private fun getBroadcastFragment(): MainPlaybackFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<MainPlaybackFragment>()
            .firstOrNull()

    private fun getMoreFragment(): Menu_moreFragment? =
        supportFragmentManager.fragments
            .filterIsInstance<Menu_moreFragment>()
            .firstOrNull()

}
