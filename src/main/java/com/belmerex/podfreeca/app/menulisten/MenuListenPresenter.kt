/*
 * Drives the listen menu. refreshItems picks the sections to show from login state and
 * connectivity, and the load methods fill them from the server or the local download database.
 * start runs that sequence and counts finished server loads through onTick, hiding the refresh
 * spinner once four arrive or after a five-second timeout. It also plays sponsor reply clips on
 * the secondary audio player, pausing the main player meanwhile and tracking the selected reply in
 * the sponsor section's adapter.
 */
package com.belmerex.podfreeca.app.menulisten

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import app.resource.ViewIds
import com.belmerex.base.module.onList
import com.belmerex.podfreeca.app._common.view.NeedLoginView
import com.belmerex.podfreeca.app.main.MainActivity
import com.belmerex.podfreeca.app.menu_listen_broadcast.adapter.SectionAdapter.SectionData as MenuData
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

class MenuListenPresenter(val view: ChannelPresenter) {

    // number of sections that finished loading since the last menu refresh
    private var refreshCount: Int = 0
    // set while a reply clip holds the main player paused
    private var resumeMain = false
    /**
     * Stops and releases the secondary player, then hands control back to the main player if a
     * reply had paused it.
     */
    private fun releasePlayer() {

        AudioPlayer.stopSecondaryPlayer()
        AudioPlayer.releaseSecondaryPlayer()
        resumeMainPlayer()
    }

    private fun resumeMainPlayer() {

        // The flag is cleared before requestPause, so repeated calls after one pause reach the
        // main player only once.
        if (resumeMain) {

            resumeMain = false
            MainActivity.viewModel.requestPause()
        }
    }

    fun loadSponsors() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            // Asks for page 1 with 12 sponsor replies. Failures are swallowed and never call
            // onTick, so start's five-second timeout is what hides the spinner then.
            ApiClient.api.getSponsorsListen(1, 12).onList(
                process = SponsorMapper::map,
                onSuccess = {

                    view.adapter.updateAjSponReplies(it)
                    onTick()
                },
                onError = IgnoreSponsorError::ignoreError
            )
        }
    }

    fun loadDownloadEpisodes() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            // The database query runs off the main thread and the adapter update is posted back to
            // Dispatchers.Main. This section never calls onTick, which is why the tick target is
            // four, one per server section.
            workInBack {

                val downloadEpisodes = DatabaseHolder.database.downloadEpisodeDao().getAll()

                if (downloadEpisodes.isEmpty()) {

                    CoroutineScope(Dispatchers.Main).launch { view.adapter.updateDownloadEpisodes(arrayListOf()) }
                } else {

                    AppLog.log(text = "donwload data size ${downloadEpisodes.size}")

                    CoroutineScope(Dispatchers.Main).launch {

                        // Only the first five downloads are shown: 8 rows give subList(0, 5), 3
                        // rows give subList(0, 3).
                        val subList = downloadEpisodes.subList(0, Math.min(5, downloadEpisodes.size))
                        val mapperList = subList.map(DownloadEpisodeMapper::map)

                        view.adapter.updateDownloadEpisodes(ArrayList(mapperList))
                    }
                }
            }
        }
    }

    fun loadInterestEpisodes() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            // Page 1 with 4 interest episodes; as with every server section, success adds one tick
            // and failure adds none.
            ApiClient.api.getInterests(1, 4, null).onList(
                process = InterestEpisodeMapper::map,
                onSuccess = {

                    view.adapter.updateInterestingEpisodes(it)
                    onTick()
                },
                onError = IgnoreInterestError::ignoreError
            )
        }
    }

    fun loadRecentEpisodes() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            // Page 1 with 4 recent plays, mapped to items that have both a station and an episode.
            ApiClient.api.getListenPlays(1, 4).onList(
                process = EpisodeIdMapper::map,
                onSuccess = {

                    view.adapter.updateRecentEpisodes(it)
                    onTick()
                },
                onError = IgnoreEpisodeError::ignoreError
            )
        }
    }

    fun loadSubscriptions() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            // Page 1 with 12 subscriptions, reduced to active stations that have a category.
            ApiClient.api.getSubscriptions(1, 12).onList(
                process = SubscriptionStationMapper::map,
                onSuccess = {

                    view.adapter.updateSubscriptions(it)
                    onTick()
                },
                onError = IgnoreSubscriptionError::ignoreError
            )
        }
    }

    fun refreshItems() {

        if (AuthPreferences.INSTANCE.isLoggedIn()) {

            (view.findCachedView(ViewIds.swipeRefreshLayout) as? SwipeRefreshLayout)?.isRefreshing = true

            // Counts as connected when any reported network is in state CONNECTED; API 21 and
            // later query each Network, older versions read the NetworkInfo array.
            val cm = view.baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isConnected = false
            var items: ArrayList<MenuData>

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

            // Online shows all five sections; offline shows only the no-network notice and
            // downloads, which come from the local database.
            if (isConnected) {

                items = arrayListOf(
                    MenuData(MenuType.SUBSCRIPTIONS),
                    MenuData(MenuType.AJ_SPON_REPLY),
                    MenuData(MenuType.INTERESTING_EPISODE),
                    MenuData(MenuType.DOWN_EPISODE),
                    MenuData(MenuType.RECENTLY_EPISODE)
                )
            } else {

                items = arrayListOf(
                    MenuData(MenuType.NETWORK_DISABLE),
                    MenuData(MenuType.DOWN_EPISODE)
                )
            }

            view.viewModel.setItemList(items)
        } else {

            // Logged out, the list is emptied and replaced by a prompt whose button opens the
            // login dialog.
            val needLoginView = NeedLoginView(view.baseActivity).also {

                it.onClickToSignIn = { AuthPreferences.INSTANCE.showLoginDialog(view.baseActivity) }
            }

            view.adapter.clearItems()
            view.adapter.setEmptyView(needLoginView)
        }
    }

    fun start() {

        // Reset before the loads fire so this round's ticks start from zero.
        refreshCount = 0
        refreshItems()
        loadSubscriptions()
        loadSponsors()
        loadInterestEpisodes()
        loadDownloadEpisodes()
        loadRecentEpisodes()
        // refresh anyway if not all sections have loaded after five seconds
        postMainDelay(work = {

            if (4 > refreshCount) {

                // Example: if the interest request fails, only three ticks arrive, so after 5000
                // ms the spinner is hidden here and the count reset; a tick arriving later starts
                // counting from zero again.
                refreshCount = 0
                view.hideRefresh()
            }
        }, delayMillis = 5000L)

        // Logged out, no load runs and no tick arrives, so the spinner is hidden at once instead
        // of after the timeout.
        if (!AuthPreferences.INSTANCE.isLoggedIn()) {

            view.hideRefresh()
        }
    }

    fun onTick() {

        // Pre-increment: with refreshCount at 3 the fourth success makes it 4, hides the spinner
        // and resets the count.
        if (4 == ++refreshCount) {

            view.hideRefresh()
            refreshCount = 0
        }
    }

    fun onPlaybackCompleted() {

        // Returns early when view.isAdded is false, before any adapter access.
        if (!view.isAdded) {

            return
        }

        // Both guards leave the player untouched when there is no sponsor holder or no selected
        // reply.
        val holder = view.adapter.getAjSponHolder() ?: return

        if (null == holder.adapter.selected) {

            return
        }

        // Clearing selected and notifying the adapter redraws the list with no reply marked as
        // playing.
        releasePlayer()
        holder.adapter.selected = null
        holder.adapter.notifyDataSetChanged()
    }

    private fun playAudio(data: ReplyItem) {

        // A reply without audio returns here without touching either player.
        val audio = data.sponType.sponable?.audio

        if (null == audio) {

            return
        }

        // Remember whether a reply paused the main player, so it is resumed only once the replies
        // stop.
        resumeMain = MainActivity.viewModel.pauseIfPlaying() || resumeMain

        // Listeners are attached to the secondary player only after play() has started it.
        AudioPlayer.Builder().also { it.setSourceUrl(url = audio) }.play()

        val sp = AudioPlayer.getSecondaryPlayer()

        sp.setOnCompletionListener {

            onPlaybackCompleted()
            // When a selection exists, onPlaybackCompleted has already resumed and cleared the
            // flag, making this call a no-op. It matters when onPlaybackCompleted returned early.
            resumeMainPlayer()
        }
        sp.setOnErrorListener { _, _, _ ->

            onPlaybackCompleted()
            resumeMainPlayer()
            // Returns true, reporting the error as handled after the same cleanup as on
            // completion.
            true
        }
    }

    fun togglePlayback(data: ReplyItem) {

        // Requires the sponsor section holder to exist; the non-null assertion throws otherwise.
        val holder = view.adapter.getAjSponHolder()!!

        // Tapping the selected reply stops it; tapping any other reply selects it and starts its
        // clip.
        if (holder.adapter.selected == data) {

            holder.adapter.selected = null
            releasePlayer()
        } else {

            holder.adapter.selected = data
            playAudio(data)
        }

        // Redraws in both branches so the selection marker follows the new state.
        holder.adapter.notifyDataSetChanged()
    }
}
