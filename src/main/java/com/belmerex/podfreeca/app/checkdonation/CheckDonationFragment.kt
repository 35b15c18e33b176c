/*
 * Shows a paged list of received donations with filter controls and per-item actions such as
 * playback, audio replies and station navigation. The fragment owns a presenter, an inner view
 * model and an adapter whose header is a filter bar. Assigning a view model property pushes the
 * new value straight to the views through observable delegates. The first load is requested after
 * the view is built and listeners are bound, and later pages are requested as the list scrolls.
 * Item callbacks either open other screens or go back to the presenter.
 */
package com.belmerex.podfreeca.app.checkdonation

import android.app.AlertDialog
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import com.belmerex.base.view.LoadMoreScrollListener
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.audio_record.AudioRecordActivity
import com.belmerex.podfreeca.app.audio_record.AudioRecordData
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment
import com.belmerex.podfreeca.app.player.PlayerActivity
import com.belmerex.podfreeca.app.check.donation.adapter.DonationAdapter
import com.belmerex.podfreeca.model.ResponseStatus
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.util.postMainDelay
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_common_detail_layout.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.properties.Delegates

class CheckDonationFragment : BaseFragment() {

    /**
     * Created on first access with this fragment passed in, so the presenter and the fragment
     * refer to each other.
     */
    val presenter: FilterPresenter by lazy { FilterPresenter(this) }

    val viewModel by lazy {
        CheckDonationViewModel()
    }

    /**
     * Declared inner so each observer can read isAdded and reach the fragment's views. Observers
     * run on every assignment, even when the value does not change, and do nothing while the
     * fragment is detached.
     */
    inner class CheckDonationViewModel {
        var filterDonation: DonationFilter by Delegates.observable(DonationFilter.ALL) { _, _, value ->
            if (!isAdded) return@observable
            headerView.textView_filterDonation.text = value.label
        }

        var filterComment: CommentFilter by Delegates.observable(CommentFilter.ALL) { _, _, value ->
            if (!isAdded) return@observable
            headerView.textView_filterComment.text = value.label
        }

        /**
         * The bias is set on every assignment, both when showing and when hiding the spinner.
         */
        var loadingVisible: Boolean by Delegates.observable(true) { _, _, value ->
            if (!isAdded) return@observable
            (progress_loading.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.76f
            progress_loading.setVisibleOrGone(value)
        }

        /**
         * The observer ignores its arguments and reads errorCode itself, which already holds the
         * new value when the callback runs.
         */
        var errorCode: ResponseStatus by Delegates.observable(ResponseStatus.SUCCESS) { _, _, _ ->
            if (!isAdded) return@observable
            (imageView_error_1.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.76f
            // EMPTY and ERROR each show the error group with their own message. SUCCESS, or any
            // other status, hides the group.
            when (errorCode) {
                ResponseStatus.ERROR, ResponseStatus.EMPTY -> {
                    group_error.visibility = View.VISIBLE
                    textView_error_1.text = when (errorCode) {
                        ResponseStatus.EMPTY -> "에피소드를 올리다보면 보면 곧 후원이 생길거예요."
                        ResponseStatus.ERROR -> "에러가 발생했습니다"
                        else -> ""
                    }
                }
                else -> group_error.visibility = View.GONE
            }
        }

        var cashStations: Int by Delegates.observable(0) { _, _, _ ->
            if (!isAdded) return@observable
        }

        var cashEpisodes: Int by Delegates.observable(0) { _, _, _ ->
            if (!isAdded) return@observable
        }

        var cashBoth: Int by Delegates.observable(0) { _, _, _ ->
            if (!isAdded) return@observable
        }

        var currentPage: Int = 1
    }

    val adapter: DonationAdapter by lazy {
        DonationAdapter(baseActivity)
    }

    /**
     * Built lazily and added as the adapter's header in setupViews, so the filter labels scroll
     * with the list.
     */
    val headerView by lazy {
        FilterBarView(baseActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false)
    }

    /**
     * The presenter is told to stop before the base class tears down the view.
     */
    override fun onDestroyView() {
        presenter.stopCurrent()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState, true)
        setupViews()
        bindListeners()
        // first load after a short delay, only while the fragment is still attached
        postMainDelay({
            presenter.refresh()
        }, 222L) { isAdded }
    }

    /**
     * Must run before bindListeners, which casts recyclerView.layoutManager to
     * LinearLayoutManager.
     */
    private fun setupViews() {
        viewModel.loadingVisible = true
        recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.addHeaderView(headerView)

        // Setting ALL here triggers the observers, which fill the header labels.
        viewModel.filterDonation = DonationFilter.ALL
        viewModel.filterComment = CommentFilter.ALL
    }

    private fun bindListeners() {
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(
            recyclerView.layoutManager as LinearLayoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // loadingVisible starts true and is set true again in setupViews, so
                // scroll-triggered loads are dropped until something sets it false.
                if (viewModel.loadingVisible) {
                    return
                }
                // 当加载到底部时的回调方法
                presenter.loadPage()
            }
        })

        headerView.textView_filterDonation.onClick {
            presenter.showDonationFilter()
        }

        headerView.textView_filterComment.onClick {
            presenter.showCommentFilter()
        }

        // The !! throws if the item has no sponable or no episode.
        adapter.onBroadcastClick = {
            val episode = it.sponTypeUserAjStationSponable.sponable?.episode!!
            PlayerActivity.start(baseActivity, episode)
        }

        adapter.onAudioClick = {
            presenter.togglePlay(it)
        }

        // A reply is recorded against the sponable's id, with the sender's nickname, the cash
        // amount and a title from the station or the episode.
        adapter.onReplyClick = { item ->
            val type = if (item.sponTypeUserAjStationSponable.sponable_type == "comment") {
                StationType.EPISODE
            } else {
                StationType.BROADCAST
            }

            val title = if (type == StationType.BROADCAST) {
                item.sponTypeUserAjStationSponable.station?.title!!
            } else {
                item.sponTypeUserAjStationSponable.sponable?.episode?.title!!
            }

            AudioRecordActivity.launch(
                baseActivity,
                AudioRecordData(
                    item.sponTypeUserAjStationSponable.sponable!!.id,
                    item.sponTypeUserAjStationSponable.user?.nickname!!,
                    item.sponTypeUserAjStationSponable.sponable!!.cash!!,
                    type,
                    title
                )
            ) { audio ->
                item.sponTypeUserAjStationSponable.sponable!!.audio = audio
                // The whole list is redrawn, because the shown code does not track which row holds
                // the item.
                adapter.notifyDataSetChanged()
            }
        }

        // Pushes a BroadcastingFragment that carries the station id, then replaces the shared
        // static userIdListener with OpenStationByIdAction.
        adapter.onEpisodeClick = {
            val navigator = MenuBroadcastFragment.currentViewModel
            val fragment = BroadcastingFragment()
            val arguments = Bundle()
            arguments.putLong("BroadcastingFragment.KEY_STATION_ID", it.sponTypeUserAjStationSponable.station!!.id)
            fragment.arguments = arguments
            navigator.pushFragment(fragment, false)
            BroadcastingFragment.userIdListener = OpenStationByIdAction
        }

        // Shows a dialog only when the episode is deleted or the station is inactive. If both are
        // true, only the deleted-episode dialog appears. Otherwise a tap does nothing.
        adapter.onCardClick = {
            if (it.sponTypeUserAjStationSponable.sponable?.episode?.deleted == true) {
                AlertDialog.Builder(context)
                    .setMessage("삭제된 에피소드입니다.")
                    .setPositiveButton("확인", null)
                    .show()
            } else if (it.sponTypeUserAjStationSponable.station?.active == false) {
                AlertDialog.Builder(context)
                    .setMessage("비활성화된 방송입니다.")
                    .setPositiveButton("확인", null)
                    .show()
            }
        }
    }

    /**
     * Declared as an object so that it holds no reference to any fragment instance. It looks up
     * the current navigator at call time and pushes a MenuBroadcastFragment for the given id.
     */
    private object OpenStationByIdAction : (Long) -> Unit {
        override fun invoke(id: Long) {
            val navigator = MenuBroadcastFragment.currentViewModel
            navigator.pushFragment(MenuBroadcastFragment.newInstance(id), false)
        }
    }
}
