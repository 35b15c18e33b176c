/*
 * Runs the detail screen for one episode: a RecyclerView of comments whose first item is an
 * EpisodeDetailHeaderView, with user actions handed to EpisodeCommentPresenter. The episode
 * travels through PlaybackState.instance.currentEpisode rather than the intent. start writes it
 * there, onCreate reads it back into ViewModel, and onDestroy clears it. Assignments to
 * ViewModel's observable properties push the new values into the header and the adapter. onCreate
 * must call setupRecyclerView before bindView, because bindView casts the layout manager that
 * setupRecyclerView installs.
 */
package com.belmerex.podfreeca.app.episode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.resource.ViewIds
import app.events.RxBus
import app.BaseActivity
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity
import com.belmerex.podfreeca.app.audio_record.AudioRecordData
import com.belmerex.podfreeca.app.donation.DonationActivity
import com.belmerex.podfreeca.app.episode.comment.CommentAdapter
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.model.PlaybackState
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.DownloadUtil
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.dispatcher.PermissionRequest
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EpisodeDetailActivity : BaseActivity() {
    /**
     * Screen state. Only episodeStation and isEmptyComment react to assignment; the other fields
     * are plain flags read by the listeners in bindView.
     */
    inner class ViewModel {
        /**
         * On each assignment this updates the header's station, the edit button's visibility and
         * the adapter's owner flag, treating a null owner as false. The default EpisodeStation()
         * does not trigger this, since an observable runs its callback only on set.
         */
        var episodeStation: EpisodeStation by Delegates.observable(EpisodeStation()) { _, _, newValue ->
            headerView.viewModel.station = newValue
            headerView.viewModel.setEditEpisodeVisible(newValue.owner ?: false)
            adapter.owner = newValue.owner ?: false
        }
        /**
         * When this is false, or isLoading is true, scrolling to the end of the list does not call
         * presenter.refresh.
         */
        var canLoadMore: Boolean = false
        var isLoading: Boolean = false
        var isEmptyComment: Boolean by Delegates.observable(false) { _, _, newValue ->
            headerView.viewModel.isEmptyComment = newValue
        }
        var stationId: Long? = null
        var lastId: Long? = null
        /**
         * Once this is true, like taps return early in onClickLike.
         */
        var isLiked: Boolean = false
    }

    companion object {
        /**
         * JvmOverloads gives Java callers overloads that leave out the trailing defaulted
         * parameters.
         */
        @JvmStatic @JvmOverloads
        fun start(context: Context, episodeStation: EpisodeStation, fromPlayer: Boolean = false, callback: (() -> Unit)? = null) {
            // The episode is stored in the shared PlaybackState, not in the intent; onCreate
            // closes the screen if it finds null here.
            PlaybackState.instance.currentEpisode = episodeStation
            context.apply {
                startActivity(Intent(this, EpisodeDetailActivity::class.java).apply {
                    putExtra("EpisodeDetailActivity.KEY_FROM_PLAYER", fromPlayer)
                })
                (this as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_short)
            }
        }
    }

    val presenter: EpisodeCommentPresenter by lazy { EpisodeCommentPresenter(this) }
    val viewModel: ViewModel by lazy { ViewModel() }
    val adapter: CommentAdapter by lazy { CommentAdapter(this) }
    val headerView: EpisodeDetailHeaderView by lazy { EpisodeDetailHeaderView(this) }

    /**
     * Proceeds with the permission request straight away, without showing a rationale.
     */
    fun handleRequest(request: PermissionRequest) {
        request.proceed()
    }

    private fun bindView() {
        findViewById<ImageView>(ViewIds.imageView_back).onClick {
            onBackPressed()
        }

        findViewById<ImageView>(ViewIds.imageView_emoji).onClick {
            Toast.makeText(this@EpisodeDetailActivity, "준비 중입니다 :)", Toast.LENGTH_SHORT).show()
        }
        findViewById<RecyclerView>(ViewIds.recyclerView)
            .also { recyclerView ->
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                recyclerView.addOnScrollListener(object : LoadMoreScrollListener(layoutManager) {
                    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                        if (!viewModel.canLoadMore) return
                        if (viewModel.isLoading) return
                        presenter.refresh()
                    }
                })
            }
        findViewById<TextView>(ViewIds.textView_comment).onClick {
            // Writing a comment requires a login; otherwise the login dialog is shown and nothing
            // else happens.
            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@EpisodeDetailActivity)
                return@onClick
            }
            presenter.writeComment()
        }

        headerView.onRefresh = {
            presenter.loadStation()
        }
        headerView.onClickDonate = onClickDonate@{
            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@EpisodeDetailActivity)
                return@onClickDonate
            }

            // Only an explicit true owner is blocked; a null owner is allowed to donate.
            if (viewModel.episodeStation.owner == true) {
                Toast.makeText(this, "자신의 에피소드는 후원하실 수 없습니다", Toast.LENGTH_SHORT).show()
                return@onClickDonate
            }

            // When the donation flow calls back, both the comments and the station are reloaded so
            // the header and list reflect the donation.
            DonationActivity.DonationLauncher.startWithEpisode(this, viewModel.episodeStation) {
                presenter.reloadComments()
                presenter.loadStation()
            }
        }
        headerView.onClickLike = onClickLike@{ doLike ->
            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@EpisodeDetailActivity)
                return@onClickLike
            }
            if (viewModel.episodeStation.owner == true) {
                Toast.makeText(this, "자신의 에피소드는 좋아요 하실 수 없습니다", Toast.LENGTH_SHORT).show()
                return@onClickLike
            }
            if (viewModel.isLiked) return@onClickLike

            presenter.changeEpisode(doLike)
        }
        headerView.onClickDownload = {
            EpisodeDownloadPermissions.downEpisodeWithPermissionCheck(this@EpisodeDetailActivity, viewModel.episodeStation)
        }
        // The screen finishes before the event is posted. The station!! throws if the episode
        // carries no station.
        headerView.onClickToGoStation = {
            finish()
            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short)
            // Event 8 carries the id of the station to open
            RxBus.post(8, viewModel.episodeStation.station!!.id)
        }

        adapter.onMoreClick = {
            presenter.showCommentMenu(it)
        }
        adapter.onOwnerClick = {
            presenter.togglePlay(it)
        }
        adapter.onCommentClick = {
            presenter.showDeleteDialog(it)
        }
        adapter.onReplyRemoveClick = {
            presenter.showReplyDialog(it)
        }
        // Comment fields marked with !! must be non-null or the tap throws. The comment's own
        // episode title is preferred, falling back to this screen's episode.
        adapter.onAudioClick = { comment ->
            val data = AudioRecordData(
                comment.comment.id,
                comment.comment.user!!.nickname!!,
                comment.comment.cash!!,
                StationType.EPISODE,
                (comment.comment.episode ?: viewModel.episodeStation).title!!)
            AudioRecordActivity.launch(this, data) { audio ->
                comment.comment.audio = audio
                // The whole list is redrawn because the position of the changed comment is not
                // tracked here.
                adapter.notifyDataSetChanged()
            }
        }

        // Event 0 closes this screen
        RxBus.subscribe(0, this) {
            // Launching on Dispatchers.Main makes onBackPressed run on the main thread, whatever
            // thread the RxBus callback arrives on.
            CoroutineScope(Dispatchers.Main).launch {
                onBackPressed()
            }
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@EpisodeDetailActivity, LinearLayoutManager.VERTICAL, false)
            adapter = this@EpisodeDetailActivity.adapter
        }
        // The header becomes the adapter's first item, so comments start below it.
        adapter.addHeaderView(headerView)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        overridePendingTransition(R.anim.fade_in_short, R.anim.slide_out_right)
    }

    /**
     * If no episode is set, bindView has still wired its listeners before the early exit.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_episode_detail)
        setupRecyclerView()
        bindView()

        if (PlaybackState.instance.currentEpisode == null) {
            onBackPressed()
            return
        }
        viewModel.episodeStation = PlaybackState.instance.currentEpisode!!
        presenter.refresh()

        // When opened from the player, the screen goes straight to comment writing, but only for a
        // logged-in user.
        if (intent.getBooleanExtra("EpisodeDetailActivity.KEY_FROM_PLAYER", false)) {
            if (!AuthPreferences.instance.isLoggedIn()) {
                AuthPreferences.instance.showLoginDialog(this@EpisodeDetailActivity)
                return
            }
            presenter.writeComment()
        }
    }

    /**
     * Stops any playback the presenter started, drops this screen's RxBus subscriptions, and
     * clears the shared episode before the base teardown.
     */
    override fun onDestroy() {
        presenter.stopPlayback()
        RxBus.dispose(this)
        PlaybackState.instance.currentEpisode = null
        super.onDestroy()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results are routed to EpisodeDownloadPermissions, which decides whether
        // downEpisode, the denial message or the settings flow follows.
        EpisodeDownloadPermissions.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * Tries this app's details page first; if no activity handles that, it falls back to the
     * general app list. Both use request code 1004.
     */
    fun openAppSettings() {
        try {
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${packageName}")
            }, 1004)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.e("DashBoardFragment", e.toString())
            startActivityForResult(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), 1004)
        }
    }

    fun showPermissionDenied() {
        Toast.makeText(this, "권한이 거부되었습니다", Toast.LENGTH_SHORT).show()
    }

    /**
     * The download is launched on the main dispatcher, and DownloadUtil.downloadIfAllowed decides
     * whether it actually proceeds.
     */
    fun downEpisode(episode: EpisodeStation) {
        CoroutineScope(Dispatchers.Main).launch {
            DownloadUtil.downloadIfAllowed(this@EpisodeDetailActivity, arrayOf(episode))
        }
    }
}
