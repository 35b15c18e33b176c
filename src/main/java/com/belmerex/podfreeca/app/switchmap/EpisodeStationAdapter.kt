/*
 * A RecyclerView adapter lists episode or station items with one row layout and two presentations
 * chosen by mode. bind fills the title, date, play count and formatted duration. In EPISODE mode
 * it shows the play count and play button, and in SCHEDULE mode it hides them and shows the
 * opening time instead. Click handlers are wired once per holder in init and pass the holder's
 * item to onPlayClick, onDownloadClick or onItemClick. mode is read when a row is bound and when
 * it is clicked, so a change appears only on rows that are bound again, for example after
 * notifyDataSetChanged.
 */
package com.belmerex.podfreeca.app.switchmap

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingHeaderView
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.util.ScreenUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 스테이션/예약 목록 로딩 어댑터
 */
class EpisodeStationAdapter(private val context: Context) : BaseRecyclerAdapter<EpisodeStationAdapter.EpisodeStationItem, DataViewHolder<EpisodeStationAdapter.EpisodeStationItem>>() {

    /**
     * These callbacks are optional: when one is null, its click does nothing because of ?.invoke.
     */
    var onItemClick: ((data: EpisodeStationItem) -> Unit)? = null
    var onPlayClick: ((data: EpisodeStationItem) -> Unit)? = null
    var onDownloadClick: ((data: EpisodeStationItem) -> Unit)? = null

    /**
     * Starts in EPISODE mode, so the play controls show and row clicks are forwarded until a
     * caller switches to SCHEDULE.
     */
    var mode: MyBroadcastingHeaderView.Menu = MyBroadcastingHeaderView.Menu.EPISODE

    /**
     * viewType is ignored because every row uses the same holder and layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EpisodeViewHolder(context, parent)
    }

    inner class EpisodeViewHolder(context: Context, parent: ViewGroup) : DataViewHolder<EpisodeStationItem>(context, LayoutInflater.from(context).inflate(R.layout.layout_my_broadcasting_item, parent, false)) {

        override fun bind(data: EpisodeStationItem) {
            // 타이틀 설저어
            containerView.findViewById<TextView>(R.id.textView_title).text = data.episodeStation.title

            // 날짜 설정
            containerView.findViewById<TextView>(R.id.textView_date).text = data.episodeStation.created_at

            // 재생 횟수 설정
            containerView.findViewById<TextView>(R.id.textView_playCount).text = data.episodeStation.plays_count.toString()

            // 재생 시간 설정
            containerView.findViewById<TextView>(R.id.textView_duration).text = ScreenUtils.formatDuration(data.episodeStation.duration)

            // Each branch sets the visibility of every mode-dependent view. A recycled holder
            // keeps the visibility from its last bind, so leaving one out would carry it over from
            // the other mode.
            when (mode) {
                MyBroadcastingHeaderView.Menu.EPISODE -> {
                    // 스테이션/에피소드 모드
                    // 가변 요소 설정
                    containerView.findViewById<TextView>(R.id.textView_labelPlayCount).visibility = View.VISIBLE // 재생 횟수 라벨
                    containerView.findViewById<TextView>(R.id.textView_playCount).visibility = View.VISIBLE // 재생 횟수
                    containerView.findViewById<View>(R.id.view_playCountDivider).visibility = View.VISIBLE // 재생 횟수 divider
                    containerView.findViewById<ImageView>(R.id.imageView_episodePlay).visibility = View.VISIBLE // 플레이 버튼
                    containerView.findViewById<TextView>(R.id.textView_scheduleTime).visibility = View.GONE // 예약 시간
                }
                MyBroadcastingHeaderView.Menu.SCHEDULE -> {
                    // 스케줄링 모드
                    // 가변 요소 설정
                    containerView.findViewById<TextView>(R.id.textView_labelPlayCount).visibility = View.GONE // 재생 횟수 라벨
                    containerView.findViewById<TextView>(R.id.textView_playCount).visibility = View.GONE // 재생 횟수 GONE
                    containerView.findViewById<View>(R.id.view_playCountDivider).visibility = View.GONE // 재생 횟수 divider
                    containerView.findViewById<ImageView>(R.id.imageView_episodePlay).visibility = View.GONE // 플레이 버튼 GONE
                    containerView.findViewById<TextView>(R.id.textView_scheduleTime).visibility = View.VISIBLE // 예약 시간
                    // The server value is parsed with the dash-separated pattern and shown with
                    // the dot-and-space pattern. Text that does not match the first pattern makes
                    // SimpleDateFormat.parse throw ParseException.
                    data.episodeStation.active_at?.let {
                        val serverDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(it)
                        val clientDate = SimpleDateFormat("yyyy. MM. dd HH:mm", Locale.getDefault()).format(serverDateTime)
                        containerView.findViewById<TextView>(R.id.textView_scheduleTime).text = "오픈 시간 : $clientDate"
                    }
                }
            }
        }

        init {
            // This listener is set once per holder, so it uses the item currently bound to the
            // holder rather than the item present when the holder was created.
            containerView.findViewById<ImageView>(R.id.imageView_episodePlay).onClick {
                // 플레이 버튼 클릭 이벤트 설정
                onPlayClick?.invoke(data!!)
            }

            containerView.findViewById<ImageView>(R.id.imageView_episodeDown).onClick {
                // 다운로드 버튼 클릭 이벤트 설정
                onDownloadClick?.invoke(data!!)
            }

            // Row taps are forwarded only in EPISODE mode. The download button is not gated by
            // mode, and in SCHEDULE mode the play button is hidden, so it cannot be tapped.
            containerView.findViewById<ConstraintLayout>(R.id.constraintLayout_container).onClick {
                // 아이템 클릭 이벤트 설정
                if (mode == MyBroadcastingHeaderView.Menu.EPISODE) onItemClick?.invoke(data!!)
            }
        }
    }

    /**
     * Wraps an EpisodeStation so it can be used as an ItemModel by BaseRecyclerAdapter.
     */
    data class EpisodeStationItem(val episodeStation: EpisodeStation) : ItemModel
}
