/*
 * Runs a station's detail screen: one RecyclerView whose adapter holds a header view (station
 * info, tabs, sort order, subscribe and donate buttons) and a loading footer, and lists either
 * episodes or comments. onViewCreated builds the list, wires header and adapter callbacks to the
 * presenter or to other activities, then reads the station id and asks the presenter to reload
 * after 300 ms. The inner ViewModel pushes station and order changes into the header and the
 * adapter through observable delegates. Selection mode shows a download/play bar and posts the
 * opposite flag on RxBus channel 11, and onDestroyView posts true and stops playback.
 */
package com.belmerex.podfreeca.app.broadcasting

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.BaseFragment
import app.events.RxBus
import app.resource.ViewIds

import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.view.LoadingFooterView
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity
import com.belmerex.podfreeca.app.audio_record.AudioRecordData
import com.belmerex.podfreeca.app.broadcastdetail.BroadcastDetailAdapter
import com.belmerex.podfreeca.app.donation.DonationActivity
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.play_list.PlayListActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.SortDirection as Order
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.DownloadUtil
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import com.belmerex.podfreeca.util.requireView

import permissions.dispatcher.PermissionRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BroadcastingFragment : BaseFragment() {

    companion object {
        /**
         * Shared by every instance of this fragment; invoked with the station owner's user id when
         * the header's AJ area is tapped, and a null value makes that tap do nothing.
         */
        var userIdListener : ((Long) -> Unit)? = null
    }

    inner class ViewModel {
        var stationId: Long = 0
        var selectedId: Long? = null
        var selectionMode = false

        var page: Int = 1

        /**
         * Starts as true and its afterChange does nothing, so onLoadMore returns early until
         * something sets this to false.
         */
        var isLoadingVisible: Boolean by object : ObservableProperty<Boolean>(true) {
            override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            }
        }

        /**
         * Each assignment pushes the new station into the header and makes the adapter editable
         * only when owner is exactly true, so a null owner counts as not owned; nothing is pushed
         * while the fragment is not added.
         */
        var stationCategoryUser: Station_Category_User by object : ObservableProperty<Station_Category_User>(Station_Category_User()) {
            override fun afterChange(property: KProperty<*>, oldValue: Station_Category_User, newValue: Station_Category_User) {
                if (isAdded) {
                    headerView.viewModel.stationInfo = newValue
                    adapter.editable = newValue.owner == true
                }
            }
        }

        /**
         * Has no isAdded guard, so setting it forces the lazy headerView to be created, which
         * needs baseActivity.
         */
        var order: Order by object : ObservableProperty<Order>(Order.DESC) {
            override fun afterChange(property: KProperty<*>, oldValue: Order, newValue: Order) {
                headerView.viewModel.order = newValue
            }
        }
    }

    /**
     * All of these are built on first access, and the adapter, header and footer take
     * baseActivity, so they must not be touched before the fragment is attached.
     */
    val viewModel by lazy {
        ViewModel()
    }
    val adapter by lazy {
        BroadcastDetailAdapter(baseActivity)
    }
    val headerView: BroadcastingHeaderView by lazy {
        BroadcastingHeaderView(baseActivity)
    }
    val footerView: LoadingFooterView by lazy {
        LoadingFooterView(baseActivity)
    }
    val presenter: EpisodeListPresenter by lazy {
        EpisodeListPresenter(this)
    }

    fun downEpisode(episode: Array<EpisodeStation>) {
        // The coroutine scope is made for each call and is not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            DownloadUtil.downloadIfAllowed(baseActivity, episode)
        }
    }

    fun notifyResult(request: PermissionRequest) {
        // Proceeds with the permission request without asking the user anything first.
        request.proceed()
    }

    fun setDownloadPlayVisible(visible: Boolean) {
        if(visible) {
            requireView().findViewById<View>(ViewIds.linearLayout_download_play).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(ViewIds.linearLayout_download_play).visibility = View.GONE
        }
        // Posts the inverse of the bar's visibility: showing the bar posts false, hiding it posts
        // true.
        RxBus.post(11, !visible)
    }

    fun openAppSettings() {
        // Tries this app's own details page first; if no activity handles that intent, it falls
        // back to the general apps list, both with request code 1004.
        try {
            //Open the specific App Info page:
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + baseActivity.packageName));
            startActivityForResult(intent, 1004);
        } catch (e : ActivityNotFoundException) {
            e.printStackTrace();
            Log.e("DashBoardFragment", e.toString());
            //Open the generic Apps page:
            val intent = Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            startActivityForResult(intent, 1004);
        }
    }

    fun showPermissionDenied() {
        Toast.makeText(requireActivity(), "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        // Posts true before the view goes away, the same value that hiding the download/play bar
        // posts.
        RxBus.post(11, true)
        presenter.stopCurrentPlayback()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of the super call is ignored and the shared detail layout is inflated without
        // attaching it to the container.
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are forwarded with the request code so DownloadPermissionHelper can
        // route them.
        DownloadPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // setupViews must run before bindListeners, because the scroll listener casts the
        // RecyclerView's layoutManager to LinearLayoutManager and would fail if none were set yet.
        setupViews()
        bindListeners()

        // With arguments present but the key missing, getLong gives 0, so stationId is 0 and a
        // reload still runs; only null arguments skip it.
        arguments?.getLong("BroadcastingFragment.KEY_STATION_ID")?.let {
            viewModel.stationId = it
            // The delayed reload is passed an isAdded check alongside the 300 ms delay.
            postMainDelay({
                presenter.reload()
            }, 300, { isAdded })
        }
    }

    private fun bindListeners() {
        headerView.onCLickAJ = {
            viewModel.stationCategoryUser.user?.id?.let {
                userIdListener?.invoke(it)
            }
        }

        // Requires a login and refuses donations to one's own station; after a donation it reloads
        // comments only when tab 1 is showing, and always reloads the station.
        headerView.onClickDonate = setOnClickDonate@{
            if(!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(baseActivity)
                return@setOnClickDonate
            }
            if(viewModel.stationCategoryUser.owner==true) {
                Toast.makeText(requireActivity(), "자신의 방송은 후원하실 수 없습니다", Toast.LENGTH_SHORT).show()
                return@setOnClickDonate
            }
            DonationActivity.startWithBroadcast(baseActivity, viewModel.stationCategoryUser) {
                // mode 1: comments are shown
                if(headerView.viewModel.currentTab == 1) {
                    presenter.reloadComments()
                }
                presenter.loadStation(viewModel.stationId)
            }
        }

        // Same login and owner checks as donation; while selection mode is on, the toggle is not
        // sent to the presenter.
        headerView.onClickSubscription = setOnClickSubscription@{ checked ->
            if(!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(baseActivity)
                return@setOnClickSubscription
            }
            if(viewModel.stationCategoryUser.owner==true) {
                Toast.makeText(requireActivity(), "자신의 방송은 즐겨찾기하실 수 없습니다", Toast.LENGTH_SHORT).show()
                return@setOnClickSubscription
            }
            if(!viewModel.selectionMode)
                presenter.toggleSubscription(checked)
        }

        headerView.onClickEpisode = {
            presenter.reloadEpisodes()
        }

        headerView.onClickComment = {
            presenter.reloadComments()
        }

        headerView.onClickOrder = {
            presenter.showSortDialog()
        }

        // Clears any earlier selection before switching mode, so entering or leaving selection
        // always starts empty.
        headerView.onClickChoice = { checked ->
            adapter.selectedEpisodes.clear()
            adapter.selectMode = checked
            adapter.refresh()
            setDownloadPlayVisible(checked)
        }
        // Sends every listed item's episodeStation, and the !! throws if any item has none.
        headerView.onClickAllChoice = {
            PlayListActivity.start(context!!, adapter.items.map { it.episodeStation!! }
                .toTypedArray())
        }

        val downloadView = requireView().findViewById<LinearLayout>(ViewIds.linearLayout_download)

        // The selected episodes are copied into an array before selection mode is turned off, and
        // afterwards the header's episode-choice view is clicked in code.
        downloadView.throttleClicks {
            DownloadPermissionHelper.downEpisodeWithPermissionCheck(
                this@BroadcastingFragment,
                adapter.selectedEpisodes.toTypedArray()
            )
            adapter.selectMode = false
            adapter.refresh()
            setDownloadPlayVisible(false)
            headerView.findViewById<TextView>(ViewIds.textView_episodeChoice).performClick()
        }



        val playView = requireView().findViewById<LinearLayout>(ViewIds.linearLayout_play)

        // Adds the selection to the play list without starting a new list, then plays the first
        // selected episode; with nothing selected, only the play-list call is made.
        playView.throttleClicks {
            PlayListActivity.start(baseActivity, adapter.selectedEpisodes.toTypedArray(), newList = false)
            adapter.selectedEpisodes.firstOrNull()?.let { PlayerActivity.start(baseActivity, it) }
            adapter.selectMode = false
            adapter.refresh()
            setDownloadPlayVisible(false)
            headerView.findViewById<TextView>(ViewIds.textView_episodeChoice).performClick()
        }

        // These item handlers assume each clicked item carries an episodeStation and throw
        // otherwise.
        adapter.onItemClick = { item ->
            EpisodeDetailActivity.start(baseActivity, item.episodeStation!!)
        }
        adapter.onDownloadClick = { item ->
            DownloadPermissionHelper.downEpisodeWithPermissionCheck(
                this@BroadcastingFragment,
                arrayOf(item.episodeStation!!)
            )
        }
        adapter.onPlayClick = { item ->
            PlayerActivity.start(
                baseActivity,
                item.episodeStation!!
            )
        }

    adapter.onOwnerCommentClick = { item ->
        presenter.onItemClick(item)
    }
    adapter.onReplyClick = { item ->
        presenter.showReplyDialog(item)
    }
    adapter.onRemoveReplyClick = { item ->
        presenter.confirmDelete(item)
    }
    adapter.onMoreClick = { item ->
        presenter.showItemMenu(item)
    }
    // The record type follows historyable_type: for "comment" it is EPISODE and the title comes
    // from the nested episode (historyable.historyable.episode.title); for any other value it is
    // BROADCAST and the title comes from historyable.station.
    adapter.onAjReplyClick = { item ->
        val type = if (item.historyable?.historyable_type=="comment")
            StationType.EPISODE else StationType.BROADCAST

        val title = if (type==StationType.BROADCAST)
            item.historyable!!.station!!.title!!
        else item.historyable!!.historyable!!.episode!!.title!!

        AudioRecordActivity.launch(baseActivity,AudioRecordData(
            item.historyable!!.historyable!!.id,
            item.historyable!!.user!!.nickname!!,
            item.historyable!!.historyable!!.cash!!,
            type, title
        )) {
            // The recorded audio is written into the nested item in place and the adapter is
            // refreshed so the row shows it.
            item.historyable!!.historyable!!.audio = it
            adapter.refresh()
        }
    }

    requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        .addOnScrollListener(object : LoadMoreScrollListener(requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager as LinearLayoutManager) {
            // The page and count passed in are not used; tab 0 loads episodes, tab 1 loads
            // comments, and any other tab loads nothing.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if(viewModel.isLoadingVisible) return
                // mode 0: episodes, mode 1: comments
                when(headerView.viewModel.currentTab) {
                    0 -> presenter.loadEpisodes(viewModel.stationId)
                    1 -> presenter.loadComments(viewModel.stationId)
                }
            }

        })
    }

    private fun setupViews(){
        // A vertical, non-reversed manager; the header is added before the footer so the list
        // reads header, items, footer.
        val manager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    adapter.addHeaderView(headerView)
    adapter.addFooterView(footerView)
    // Changing the order from DESC to ASC fires afterChange, which pushes ASC into the header's
    // own view model.
    viewModel.order = Order.ASC
}
}
