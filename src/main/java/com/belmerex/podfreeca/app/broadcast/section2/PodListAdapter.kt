/*
 * Shows a list of broadcast stations or episodes in a RecyclerView, with one row layout shared by
 * both kinds of entry. The constructor's listType picks which ItemData field bind reads:
 * stationUser for the two broadcast types, episodeStation for EPISODE. It also picks which episode
 * controls and overlays the row shows. The holder sets its click listeners once in init, and they
 * read the bound data and episodeMode only when tapped. Taps are sent to the onBroadcastClick and
 * onEpisodeClick callbacks, which the owner assigns. The more button opens
 * EpisodeMoreDialogActivity directly.
 */
package com.belmerex.podfreeca.app.broadcast.section2

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import app.resource.ViewIds
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.StationUser
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick

/*********************************************************************************
 *
 * 팟 리스트
 *
 *********************************************************************************/
class PodListAdapter(private val context: Context, val listType: SectionType) : BaseRecyclerAdapter<PodListAdapter.ItemData, DataViewHolder<PodListAdapter.ItemData>>() {
    /**
     * Called from two places: a container tap while episodeMode is false, and a card tap in
     * BROADCAST or BROADCAST_BEST lists, but only when the station is active.
     */
    var onBroadcastClick: ((ItemData) -> Unit)? = null
    /**
     * Called from two places: a container tap while episodeMode is true, and a card tap in EPISODE
     * lists. Neither call checks whether the episode was deleted.
     */
    var onEpisodeClick: ((ItemData) -> Unit)? = null
    /**
     * The container listener reads this at tap time, not at bind time. Changing it therefore
     * reroutes taps on rows already on screen without rebinding them. It has no effect on card
     * taps.
     */
    var episodeMode = false

    /**
     * Both fields are nullable, and only one is read per list. Broadcast lists read stationUser
     * and episode lists read episodeStation, so the other field can stay null.
     */
    data class ItemData(val stationUser: StationUser? = null,
                    val episodeStation: EpisodeStation? = null) : ItemModel

    /**
     * bind(data: Data) 호출전 한번 호출 됩니다.
     */
    inner class ItemViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<ItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_pod_list_item, parent, false)) {
        /**
         * Listeners are attached once per holder and read data when tapped. After recycling, they
         * therefore act on whichever item was bound most recently.
         */
        init {
            // 코루틴 기반 클릭 리스너
            containerView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container).onClick {
                // The route depends only on episodeMode, not on listType. A broadcast list with
                // episodeMode set would therefore pass its rows to onEpisodeClick.
                if (episodeMode) {
                    onEpisodeClick?.invoke(data!!)
                } else {
                    onBroadcastClick?.invoke(data!!)
                }
            }
            // The more button is visible only in the EPISODE branch, when the station is present
            // and the episode is not deleted. In every other case it is hidden, so this tap only
            // happens for a bound episode.
            containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).throttleClicks {
                EpisodeMoreDialogActivity.start(context, data!!.episodeStation!!)
            }

            // The card route depends on listType. For broadcast lists, a row whose station is
            // inactive ignores the tap, matching the hide overlay that bind shows for it.
            containerView.findViewById<CardView>(ViewIds.cardView).throttleClicks {
                if (listType == SectionType.BROADCAST || listType == SectionType.BROADCAST_BEST) {
                    if (data?.stationUser!!.active) {
                        onBroadcastClick?.invoke(data!!)
                    }
                } else if (listType == SectionType.EPISODE) {
                    onEpisodeClick?.invoke(data!!)
                }
            }
        }

        /**
         * layout view가 유효상태에서 data 바인딩에 사용합니다.
         */
        override fun bind(data: ItemData) {
            // Each branch sets the visibility of the episode views and the overlay explicitly, so
            // a recycled holder does not carry state over from its previous item.
            when (listType) {
                // This branch hides all episode controls and puts a bold rank in front of the
                // station title.
                SectionType.BROADCAST_BEST -> {
                    containerView.findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                    containerView.findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.GONE
                    containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE
                    if (data.stationUser == null) {
                        return
                    }

                    containerView.findViewById<ImageView>(ViewIds.imageView_thumb).load(containerView.context, data.stationUser!!.img, width = containerView.context.dip(60), height = containerView.context.dip(60))
                    // The rank is itemPosition plus one, so itemPosition 0 shows as "1위. "
                    // followed by the title. A null title leaves only the rank.
                    containerView.findViewById<TextView>(ViewIds.textView_title).text =
                            SpanUtils.concat(
                                    SpanUtils.span("${(itemPosition + 1)}위. ", bold = true),
                                    SpanUtils.span(data.stationUser!!.title ?: "")
                            )

                    containerView.findViewById<TextView>(ViewIds.textView_sub_title).text = data.stationUser!!.user?.nickname
                    // An inactive station shows the overlay with hide_ico. An active one hides the
                    // overlay, which clears any icon left from an earlier item.
                    if (data.stationUser!!.active) {
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE
                    } else {
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(ViewIds.ivInactive).imageResource = R.drawable.hide_ico
                    }
                }
                // This is the same layout as BROADCAST_BEST, but without the rank prefix. It also
                // swaps in a bundled thumbnail in one case.
                SectionType.BROADCAST -> {
                    containerView.findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                    containerView.findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.GONE
                    containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE
                    if (data.stationUser == null) {
                        return
                    }

                    // When img equals the literal "NoLiveImage", ig_live_default is loaded with no
                    // size arguments. Any other value is loaded as a URL and sized to 60dp.
                    if (data.stationUser!!.img == "NoLiveImage") {
                        containerView.findViewById<ImageView>(ViewIds.imageView_thumb).load(containerView.context, R.drawable.ig_live_default)
                    } else {
                        containerView.findViewById<ImageView>(ViewIds.imageView_thumb).load(containerView.context, data.stationUser!!.img, width = containerView.context.dip(60), height = containerView.context.dip(60))
                    }

                    containerView.findViewById<TextView>(ViewIds.textView_title).text = data.stationUser!!.title
                    containerView.findViewById<TextView>(ViewIds.textView_sub_title).text = data.stationUser!!.user?.nickname

                    if (data.stationUser!!.active) {
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE
                    } else {
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(ViewIds.ivInactive).imageResource = R.drawable.hide_ico
                    }
                }
                SectionType.EPISODE -> {
                    // An episode without a station hides the episode controls and clears the
                    // texts before returning, so the reused holder shows nothing stale to tap.
                    if (data.episodeStation == null || data.episodeStation!!.station == null) {
                        containerView.findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.GONE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE
                        containerView.findViewById<TextView>(ViewIds.textView_title).text = ""
                        containerView.findViewById<TextView>(ViewIds.textView_sub_title).text = ""
                        return
                    }

                    // The thumbnail and subtitle come from the episode's station, while the title
                    // is the episode's own.
                    containerView.findViewById<ImageView>(ViewIds.imageView_thumb).load(containerView.context, data.episodeStation!!.station!!.img, width = containerView.context.dip(60), height = containerView.context.dip(60))
                    containerView.findViewById<TextView>(ViewIds.textView_title).text = data.episodeStation!!.title
                    containerView.findViewById<TextView>(ViewIds.textView_sub_title).text = data.episodeStation!!.station!!.title
                    // A deleted episode shows the overlay with delete_ico and hides the
                    // background, play button and more button. That stops the more dialog from
                    // opening for it.
                    if (data.episodeStation!!.deleted!!) {
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(ViewIds.ivInactive).imageResource = R.drawable.delete_ico
                        containerView.findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.GONE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE
                    } else {
                        // A live episode hides the overlay and shows all three episode controls
                        // again, undoing a deleted state that a recycled holder may still have.
                        containerView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE
                        containerView.findViewById<View>(ViewIds.view_episodeBackground).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility = View.VISIBLE
                        containerView.findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * ViewHolder를 생성합니다.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(context, parent)
}
