/*
 * Shows the user's own broadcasting station as one RecyclerView: a header with station info and an
 * episode/schedule menu, the item rows from EpisodeStationAdapter, and a loading footer.
 * EpisodePresenter does the loading. The fragment wires header, scroll and item callbacks to
 * presenter calls or to other activities. The inner ViewModel holds the station id, loading flag,
 * sort order and station info, and pushes order and station info into the header when they are
 * assigned. The station id is read from the arguments after the view is created, and the selected
 * list is refreshed on every resume.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.belmerex.base.module.on
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.BottomSelectDialog
import com.belmerex.podfreeca.app._common.view.LoadingFooterView
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.RegisterEditEpisodeActivity
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.switchmap.EpisodeStationAdapter
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.SortDirection as Order
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.util.DownloadUtil
import com.belmerex.podfreeca.util.postMainDelay
import permissions.dispatcher.PermissionRequest
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.BaseFragment
import app.events.RxBus
import app.config.api.ApiClient
import kotlin.properties.Delegates

class MyBroadcastingFragment : BaseFragment() {
    val presenter by lazy { EpisodePresenter(this) }
    val viewModel by lazy { ViewModel() }
    val adapter by lazy { EpisodeStationAdapter(baseActivity) }
    val headerView by lazy { MyBroadcastingHeaderView(baseActivity) }
    val footerView by lazy { LoadingFooterView(baseActivity) }

    /**
     * Inner so its observers can reach headerView. Delegates.observable fires only on assignment,
     * not for the initial value, so the starting DESC order and empty Station_Category_User reach
     * the header only once something assigns them.
     */
    inner class ViewModel {
        var stationId = 0L
        var page = 1
        /**
         * Starts true. While it is true, scroll-triggered loads and opening the station editor are
         * skipped.
         */
        var isLoadingVisible by Delegates.observable(true) { _, _, _ -> }
        var order by Delegates.observable(Order.DESC) { _, _, newValue ->
            headerView.viewModel.order = newValue
        }

        var stationCategoryUser by Delegates.observable(Station_Category_User()) { _, _, newValue ->
            headerView.viewModel.stationInfo = newValue
        }
    }

    companion object {
        /**
         * Lives in the companion, so one listener is shared by every instance of this fragment. It
         * receives the station owner's user id when the header's user area is tapped.
         */
        var userClickListener: ((Long) -> Unit)? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // DownloadPermissionHelper maps the grant result back to this fragment, which is how a
        // download requested from the item menu goes ahead.
        DownloadPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes made in the edit or register activities show up after
        // returning. On the first resume this is in addition to the delayed reload in
        // onViewCreated.
        reloadCurrentList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        // Must come before setUpListeners, which casts recyclerView.layoutManager to
        // LinearLayoutManager and would fail if no manager were set yet.
        setUpRecyclerView()
        setUpListeners()
        arguments?.let {
            // Bundle.getLong returns 0 when the key is missing, so without the argument the
            // presenter loads station 0.
            viewModel.stationId = it.getLong("MyBroadcastingFragment.KEY_STATION_ID")
            // reload after a short delay, only while the fragment is still attached
            postMainDelay({ presenter.reload() }, 333L) { isAdded }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun notifyResult(request: PermissionRequest) {
        // Continues every request it is given, with no rationale shown to the user.
        request.proceed()
    }

    fun downEpisode(episode: EpisodeStation) {
        CoroutineScope(Dispatchers.Main).launch {
            // The episode is wrapped in a one-element array, because downloadIfAllowed takes an
            // array of episodes.
            DownloadUtil.downloadIfAllowed(baseActivity, arrayOf(episode))
        }
    }

    private fun setUpListeners() {
        recyclerView.addOnScrollListener(object :
            LoadMoreScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(p: Int, t: Int, view: RecyclerView) {
                // Blocks a second page request while one is still loading. Otherwise the load
                // follows whichever header menu is selected.
                if (viewModel.isLoadingVisible) {
                    return
                }
                if (headerView.viewModel.selectedMenu == MyBroadcastingHeaderView.Menu.EPISODE) {
                    presenter.loadEpisodes(viewModel.stationId)
                } else {
                    presenter.loadSchedule(viewModel.stationId)
                }
            }
        })

        headerView.onCLickAJ = {
            val stationCategoryUser = viewModel.stationCategoryUser
            stationCategoryUser.user?.id?.let { userClickListener?.invoke(it) }
        }
        headerView.onClickToEditBroadcasting = {
            if (!viewModel.isLoadingVisible) {
                // The editor's callback reloads the whole screen, station info included.
                // Registering an episode below refreshes only the current list.
                RegisterEditBroadcastingActivity.start(baseActivity, viewModel.stationCategoryUser) { presenter.reload() }
            }
        }
        headerView.onClickToRegisterEpisode = {
            RegisterEditEpisodeActivity.start(baseActivity, viewModel.stationId) { reloadCurrentList() }
        }

        headerView.onClickOrder = {
            presenter.showSortDialog()
        }

        headerView.onRefresh = {
            presenter.reload()
        }

        headerView.onClickEpisodeMenu = {
            presenter.refreshEpisodes()
        }

        headerView.onClickScheduleMenu = {
            presenter.refreshSchedule()
        }

        adapter.onItemClick = { item ->
            EpisodeDetailActivity.start(baseActivity, item.episodeStation)
        }
        adapter.onPlayClick = { item ->
            PlayerActivity.start(baseActivity, item.episodeStation)
        }
        adapter.onDownloadClick = { item ->
            val dialog = BottomSelectDialog.newInstance(arrayListOf("다운로드 하기", "수정하기", "삭제하기", "취소"))

            dialog.itemClickListener = {
                when (it) {
                    "다운로드 하기" -> {
                        DownloadPermissionHelper.downEpisodeWithPermissionCheck(this, item.episodeStation)
                        dialog.dismissAllowingStateLoss()
                    }
                    "수정하기" -> {
                        // The episode goes to the edit screen through the shared PlaybackState
                        // instance rather than through intent extras, so it must be set before
                        // startEdit. The empty callback leaves refreshing to onResume.
                        PlaybackState.instance.pendingEpisode = item.episodeStation
                        RegisterEditEpisodeActivity.startEdit(dialog.activity!!, {})
                        dialog.dismissAllowingStateLoss()
                    }
                    "삭제하기" -> {
                        AlertDialog.Builder(baseActivity)
                            .setTitle("정말로 삭제하시겠습니까?")
                            .setMessage("삭제한 에피소드는 복구되지 않습니다")
                            .setPositiveButton("네") { _, _ ->
                                ApiClient.api.deleteEpisode(item.episodeStation.id).on({}, {
                                    // Posts the event and refreshes the list from the second
                                    // lambda. The third lambda reports failure with a toast and
                                    // leaves the list unchanged.
                                    RxBus.post(3)
                                    reloadCurrentList()
                                }, { _, _ ->
                                    Toast.makeText(baseActivity, "삭제에 실패했습니다", Toast.LENGTH_SHORT).show()
                                })
                            }
                            .setNegativeButton("아니오") { _, _ -> }
                            .show()
                        // The bottom sheet closes right away while the confirmation dialog stays
                        // open.
                        dialog.dismissAllowingStateLoss()
                    }
                    "취소" -> dialog.dismissAllowingStateLoss()
                }
            }

            dialog.show(baseActivity.supportFragmentManager, "")
        }
    }

    private fun setUpRecyclerView() {
        // Puts the screen into the loading state before any data arrives: loading flag set,
        // no-data view hidden, footer visible.
        viewModel.isLoadingVisible = true
        headerView.viewModel.isNoData = false
        footerView.show()
        val linearLayoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        // The header is added before the footer, so the header sits above the items and the footer
        // below them.
        adapter.addHeaderView(headerView)
        adapter.addFooterView(footerView)
        // This assignment is what pushes DESC into the header, because the observer does not fire
        // for the initial value.
        viewModel.order = Order.DESC
    }

    private fun reloadCurrentList() {
        // Refreshes only the list of the selected menu. Station info is reloaded only through
        // presenter.reload.
        if (headerView.viewModel.selectedMenu == MyBroadcastingHeaderView.Menu.EPISODE) {
            presenter.refreshEpisodes()
        } else {
            presenter.refreshSchedule()
        }
    }

    fun openAppSettings() {
        val intent = Intent()
        try {
            // Opens this app's details screen by its package URI. If no activity handles that, the
            // catch falls back to the general application list. Both paths use request code 1004.
            intent.action = ("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.data = (Uri.parse("package:" + baseActivity.packageName))
            startActivityForResult(intent, 1004)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
            startActivityForResult(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 1004)
        }
    }

    fun showPermissionDenied() {
        // requireActivity throws if the fragment is no longer attached.
        Toast.makeText(requireActivity(), "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }
}
