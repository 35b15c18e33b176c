/*
 * Renders spon records as rows in a list, with one holder type per row. Each row shows a station
 * image, the balloon count, an optional message, an audio reply area with a play state, and an
 * episode or broadcast header. Click handlers are attached once when a holder is created. They
 * read the holder's current data and the adapter's listener fields when a click happens. `bind`
 * redraws every variable view on each call, because holders are recycled. `playingItem` is shared
 * by all rows and decides which single row shows the playing state.
 */
package com.belmerex.podfreeca.app.sponreply.adapter

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable
import com.belmerex.podfreeca.model.StationType
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import app.resource.ViewIds
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel

/**
 * The `Context` is kept so that each new holder can inflate its layout from it.
 */
class SponReplyAdapter(
    private val context: Context
) : BaseRecyclerAdapter<SponReplyAdapter.SponReplyItem, DataViewHolder<SponReplyAdapter.SponReplyItem>>() {

    /**
     * The three listener fields are read when a click happens, not when the holder is created, so
     * assigning them after rows exist still works. While one is null, its click does nothing.
     */
    var cardClickListener: ((SponReplyItem) -> Unit)? = null
    var replyAreaClickListener: ((SponReplyItem) -> Unit)? = null
    var itemClickListener: ((SponReplyItem) -> Unit)? = null

    /**
     * Rows are compared to this value with data-class equality, so a different `SponReplyItem`
     * holding equal `sponData` also counts as playing. Setting this field redraws nothing by
     * itself; rows change only when they are bound again.
     */
    var playingItem: SponReplyItem? = null

    inner class ReplyViewHolder(context: Context, parent: ViewGroup) :
        DataViewHolder<SponReplyItem>(
            context,
            LayoutInflater.from(context).inflate(
                R.layout.layout_aj_spon_reply_detail_item,
                parent,
                false
            )
        ) {
        /**
         * Listeners are set here once per holder rather than in `bind`, so rebinding never stacks
         * handlers.
         */
        init {

            itemView.setOnClickListener {
                // `data` is the item most recently bound to this holder, which must have happened
                // before any click.
                itemClickListener?.invoke(data!!)
            }

            itemView.findViewById<ImageView>(ViewIds.imageView_episodeMore)
                .setOnClickListener {
                    // This button is visible only in the episode branch of `bind`, when the
                    // episode is not deleted and the station is not inactive, so the episode is
                    // non-null whenever it can be tapped.
                    EpisodeMoreDialogActivity.start(context, data!!.sponData.sponable?.episode!!)
                }

            itemView.findViewById<CardView>(ViewIds.cardView)
                .setOnClickListener {
                    cardClickListener?.invoke(data!!)
                }

            itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                .setOnClickListener {
                    replyAreaClickListener?.invoke(data!!)
                }
        }

        /**
         * Every view that any branch changes is set again on every path, so state left from a
         * recycled row does not leak into the next one.
         */
        override fun bind(data: SponReplyItem) {
            with(itemView) {

                findViewById<ImageView>(ViewIds.imageView_thumb)
                    .load(context, data.sponData.station?.img)

                // `%,d` adds grouping separators for the default locale, so a cash of 12345 shows
                // as 12,345 in a comma locale. A null sponable shows 0.
                findViewById<TextView>(ViewIds.textView_sponMoney).text =
                    "별풍선 ${String.format("%,d", data.sponData.sponable?.cash ?: 0)}개 후원"

                // The message view is hidden when the content is null or empty, and shown
                // otherwise.
                findViewById<TextView>(ViewIds.textView_sponSaying).setVisibleOrGone(
                    !data.sponData.sponable?.content.isNullOrEmpty()
                )

                findViewById<TextView>(ViewIds.textView_sponSaying).text =
                    data.sponData.sponable?.content

                // The reply area shows only for a non-empty audio value. A null audio and an empty
                // audio string both hide it.
                findViewById<View>(ViewIds.view_sponReplyArea).setVisibleOrGone(
                    data.sponData.sponable?.audio != null && (data.sponData.sponable?.audio?.length ?: 0) > 0
                )

                // A recycled holder may still be blinking from an earlier playing row, so the
                // animation is cleared before either branch runs.
                findViewById<TextView>(ViewIds.textView_playing).clearAnimation()
                // The two branches swap the background, the pause and play icons, and the playing
                // and not-playing labels, so exactly one of each pair is visible.
                if (playingItem == data) {
                    findViewById<View>(ViewIds.view_sponReplyArea)
                        .setBackgroundResource(R.drawable.rc_bu_tr_r26)
                    findViewById<ImageView>(ViewIds.imageView_pause).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textView_playing).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.imageView_play).visibility = View.GONE
                    findViewById<TextView>(ViewIds.textView_notPlaying).visibility = View.GONE

                    val anim = AnimationUtils.loadAnimation(context, R.anim.blink)
                    findViewById<TextView>(ViewIds.textView_playing).startAnimation(anim)
                } else {
                    findViewById<View>(ViewIds.view_sponReplyArea)
                        .setBackgroundResource(R.drawable.rc_bu_bu_r26)
                    findViewById<ImageView>(ViewIds.imageView_pause).visibility = View.GONE
                    findViewById<TextView>(ViewIds.textView_playing).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imageView_play).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textView_notPlaying).visibility = View.VISIBLE

                    // The `aj` field must be non-null here, as it must for the episode and
                    // active-broadcast subtitles.
                    findViewById<TextView>(ViewIds.textView_notPlaying).text =
                        "${data.sponData.aj!!.nickname}님이 AJ리플을 남기셨습니다"
                }

                // Spons of type "comment" refer to an episode, all others to the station's broadcast
                val stationType =
                    if (data.sponData.sponable_type == "comment") StationType.EPISODE else StationType.BROADCAST
                when (stationType) {
                    StationType.EPISODE -> {
                        // Only an explicit `false` counts as present. A null episode or a null
                        // `deleted` flag takes the deleted branch.
                        if (data.sponData.sponable?.episode?.deleted == false) {

                            findViewById<TextView>(ViewIds.textView_title).text =
                                data.sponData.sponable?.episode?.title
                            findViewById<TextView>(ViewIds.textView_sub_title).text =
                                "${data.sponData.station?.title} . ${data.sponData.aj!!.nickname}"

                            findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE

                            findViewById<View>(ViewIds.view_episodeBackground).visibility = View.VISIBLE
                            findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.VISIBLE


                            // A null station is treated as active here, so the episode header
                            // stays. The broadcast branch instead treats a null station as
                            // inactive.
                            if (data.sponData.station != null && !data.sponData.station!!.active) {
                                findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(ViewIds.ivInactive)
                                    .setImageResource(R.drawable.hide_ico)

                                findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                                findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility =
                                    View.GONE
                                findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility =
                                    View.GONE

                                findViewById<TextView>(ViewIds.textView_title).apply {
                                    text = "비활성화된 방송입니다."
                                }
                                findViewById<TextView>(ViewIds.textView_sub_title).apply {
                                    text = ""
                                }
                            }
                        } else {
                            findViewById<TextView>(ViewIds.textView_title).text =
                                "삭제된 에피소드입니다."
                            findViewById<TextView>(ViewIds.textView_sub_title).text =
                                ""

                            findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                            findViewById<ImageView>(ViewIds.ivInactive)
                                .setImageResource(R.drawable.delete_ico)

                            findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                            findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility =
                                View.GONE
                            findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE
                        }
                    }
                    StationType.BROADCAST -> {
                        findViewById<View>(ViewIds.view_episodeBackground).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.imageView_episodePlayButton).visibility =
                            View.GONE
                        findViewById<ImageView>(ViewIds.imageView_episodeMore).visibility = View.GONE

                        // Only an explicit `true` shows the station title. A null station or a
                        // null `active` value shows the inactive message with the hide icon.
                        if (data.sponData.station?.active == true) {

                            findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility =
                                View.GONE

                            findViewById<TextView>(ViewIds.textView_title).text =
                                data.sponData.station?.title
                            findViewById<TextView>(ViewIds.textView_sub_title).text =
                                data.sponData.aj!!.nickname
                        } else {
                            findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                            findViewById<ImageView>(ViewIds.ivInactive)
                                .setImageResource(R.drawable.hide_ico)

                            findViewById<TextView>(ViewIds.textView_title).apply {
                                text = "비활성화된 방송입니다."
                            }
                            findViewById<TextView>(ViewIds.textView_sub_title).apply {
                                text = ""
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A single holder type is used, so `viewType` is ignored.
     */
    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ReplyViewHolder(context, parent)
    }

    /**
     * Wraps one response record so it can be used as an `ItemModel`. Equality comes from
     * `sponData`, which `playingItem` relies on.
     */
    data class SponReplyItem(
        val sponData: SponType_User_Aj_Station_Sponable
    ) : ItemModel {
        /**
         * Uses the "Data(...)" label instead of the generated class name.
         */
        override fun toString(): String = "Data(sponType_User_Aj_Station_Sponable=$sponData)"
    }
}
