package com.belmerex.podfreeca.app.menulisten

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import com.belmerex.base.module.onList
import com.belmerex.podfreeca.app._common.view.NeedLoginView
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.app.menulisten.section.MenuAdapter.MenuData
import com.belmerex.podfreeca.app.section.MenuType
import com.belmerex.podfreeca.app.sponreply.SponReplyAdapter.ReplyItem
import com.belmerex.podfreeca.model.DatabaseHolder
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.workInBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.AudioPlayer
import app.config.api.ApiClient

/**
 * Drives the listen menu: loads each section, rebuilds the menu and plays sponsor reply audio on
 * the secondary player.
 */
class MenuListenPresenter(val view: ChannelPresenter) {

    // number of sections that finished loading since the last menu refresh
    private var refreshCount: Int = 0
    private fun releasePlayer() {

        AudioPlayer.stopSecondaryPlayer()
        AudioPlayer.releaseSecondaryPlayer()
    }

    fun loadSponsors() {

        if (AuthPreferences.isLoggedIn()) {

            ApiClient.api.getSponsorsListen(page = 1, pageSize = 12).onList(
                responseMap = SponsorMapper::map,
                onSuccess = {

                    view.adapter.updateAjSponReplies(data = it)
                    onTick()
                },
                ignorable = IgnoreSponsorError::ignoreError
            )
        }
    }

    fun loadDownloadEpisodes() {

        if (AuthPreferences.isLoggedIn()) {

            workInBack {

                val downloadEpisodes = DatabaseHolder.database.downloadEpisodeDao().getAll()

                if (downloadEpisodes.isEmpty()) {

                    view.adapter.updateDownloadEpisodes(items = arrayListOf())
                } else {

                    AppLog.log(text = "donwload data size ${downloadEpisodes.size}")

                    // Adapter updates must run on the main thread; the query itself stays in the
                    // background.
                    CoroutineScope(Dispatchers.Main).launch {

                        // Shows at most the first five rows in getAll order: 8 rows give 5, 3 rows
                        // give 3.
                        val subList = downloadEpisodes.subList(0, Math.min(5, downloadEpisodes.size))
                        val mapperList = subList.map(DownloadEpisodeMapper::map)

                        view.adapter.updateDownloadEpisodes(items = ArrayList(mapperList))
                    }
                }
            }
        }
    }

    fun loadInterestEpisodes() {

        if (AuthPreferences.isLoggedIn()) {

            ApiClient.api.getMyComments(page = 1, pageSize = 4).onList(
                responseMap = InterestEpisodeMapper::map,
                onSuccess = {

                    view.adapter.updateInterestingEpisodes(items = it)
                    onTick()
                },
                ignorable = IgnoreInterestError::ignoreError
            )
        }
    }

    fun loadRecentEpisodes() {

        if (AuthPreferences.isLoggedIn()) {

            ApiClient.api.getListenPlays(page = 1, pageSize = 4).onList(
                responseMap = EpisodeIdMapper::map,
                onSuccess = {

                    view.adapter.updateRecentEpisodes(items = it)
                    onTick()
                },
                ignorable = IgnoreEpisodeError::ignoreError
            )
        }
    }

    fun loadSubscriptions() {

        if (AuthPreferences.isLoggedIn()) {

            ApiClient.api.getSubscriptions(page = 1, pageSize = 12).onList(
                responseMap = SubscriptionStationMapper::map,
                onSuccess = {

                    view.adapter.updateSubscriptions(items = it)
                    onTick()
                },
                ignorable = IgnoreSubscriptionError::ignoreError
            )
        }
    }

    fun refreshItems() {

        if (AuthPreferences.isLoggedIn()) {

            view.adapter.showLoading()

            val cm = view.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected = false
            var items: ArrayList<MenuData>

            // Any single connected network is enough to show the online sections.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                cm.allNetworks.forEach {

                    if (cm.getNetworkInfo(it).state == NetworkInfo.State.CONNECTED) {

                        isConnected = true
                    }
                }
            } else {

                cm.allNetworkInfo?.forEach {

                    if (it.state == NetworkInfo.State.CONNECTED) {

                        isConnected = true
                    }
                }
            }

            if (isConnected) {

                items = arrayListOf(
                    MenuData(menuType = MenuType.SUBSCRIPTIONS),
                    MenuData(menuType = MenuType.AJ_SPON_REPLY),
                    MenuData(menuType = MenuType.INTERESTING_EPISODE),
                    MenuData(menuType = MenuType.DOWN_EPISODE),
                    MenuData(menuType = MenuType.RECENTLY_EPISODE)
                )
            } else {

                // Downloads stay available offline because they are read from the local database.
                items = arrayListOf(
                    MenuData(menuType = MenuType.NETWORK_DISABLE),
                    MenuData(menuType = MenuType.DOWN_EPISODE)
                )
            }

            view.menu.setItems(items = items)
        } else {

            // When logged out, the adapter shows only a sign-in prompt.
            val needLoginView = NeedLoginView(view.activity).also {

                it.onClickToSignIn = { AuthPreferences.showLoginDialog(view.activity) }
            }

            view.adapter.clearItems()
            view.adapter.addView(view = needLoginView)
        }
    }

    fun start() {

        // Reset before loading so ticks from an earlier start cannot complete this round.
        refreshCount = 0
        refreshItems()
        loadSubscriptions()
        loadSponsors()
        loadInterestEpisodes()
        loadDownloadEpisodes()
        loadRecentEpisodes()
        // refresh anyway if not all sections have loaded after five seconds
        postMainDelay(func = {

            if (4 > refreshCount) {

                refreshCount = 0
                view.refreshMenu()
            }
        }, delay = 5000L)

        // No loader runs when logged out, so no tick will ever arrive.
        if (!AuthPreferences.isLoggedIn()) {

            view.refreshMenu()
        }
    }

    /**
     * Called once per finished network section; the fourth call refreshes the menu and starts a
     * new round.
     */
    fun onTick() {

        if (4 == ++refreshCount) {

            view.refreshMenu()
            refreshCount = 0
        }
    }

    fun onPlaybackCompleted() {

        // The completion listener can fire after the view is detached.
        if (!view.isAdded) {

            return
        }

        val holder = view.adapter.getAjSponHolder() ?: return

        // Nothing selected means playback was already stopped by togglePlayback.
        if (null == holder.adapter.selected) {

            return
        }

        releasePlayer()
        holder.adapter.setSelected(null)
        holder.adapter.notifyDataSetChanged()
    }

    private fun playAudio(data: ReplyItem) {

        val audio = data.sponType.sponable?.audio

        if (null == audio) {

            return
        }

        // Remember whether the main player was paused here, so it is resumed only after this clip
        // ends.
        val needResume = MainActivity.instance().onPaused()

        AudioPlayer.Builder().also { it.setSourceUrl(url = audio) }.play()

        val sp = AudioPlayer.secondaryPlayer

        // Set after play so the listener is attached to the current secondary player.
        sp.setOnCompletionListener {

            onPlaybackCompleted()

            if (needResume) {

                MainActivity.instance().onReady()
            }
        }
    }

    /**
     * Tapping the selected reply stops it; tapping another reply switches playback to it. Requires
     * the sponsor section holder to exist.
     */
    fun togglePlayback(data: ReplyItem) {

        val holder = view.adapter.getAjSponHolder()!!

        if (holder.adapter.selected == data) {

            holder.adapter.setSelected(null)
            releasePlayer()
        } else {

            holder.adapter.setSelected(data)
            playAudio(data)
        }

        holder.adapter.notifyDataSetChanged()
    }
}
