/*
 * Fills the donation list rows. Each row shows the station thumbnail, the donated balloon count,
 * the donor nickname and an optional message. It then picks an episode or broadcast layout from
 * sponable_type, and a play or register-reply area from whether audio is present. Most taps are
 * passed to callbacks the adapter's owner assigns, each receiving the row's Data; the episode-more
 * icon opens a dialog directly. The adapter's data field marks the row whose AJ reply is playing,
 * and bind compares each row against it. The owner must set it and rebind rows for the playing
 * state to show.
 */
package com.belmerex.podfreeca.app.check.donation.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable
import com.belmerex.podfreeca.model.StationType

import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel

import kotlinx.android.synthetic.main.layout_donation_item.view.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

/**
 * Every row gets the same DonationViewHolder whatever the viewType, so all rows share one layout.
 */
class DonationAdapter(private val context: Context) : BaseRecyclerAdapter<DonationAdapter.Data, DataViewHolder<DonationAdapter.Data>>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DonationViewHolder(context, parent)
    }

    /**
     * Any callback left null makes its matching tap do nothing, since each is invoked with ?.
     */
    var onEpisodeClick: ((Data) -> Unit)? = null
    var onBroadcastClick: ((Data) -> Unit)? = null
    var onAudioClick: ((Data) -> Unit)? = null
    var onReplyClick: ((Data) -> Unit)? = null
    var onCardClick: ((Data) -> Unit)? = null

    // item whose AJ reply is currently playing
    var data: Data? = null

    /**
     * As a data class, == compares the wrapped record, which is how bind recognises the playing
     * row.
     */
    data class Data(val sponTypeUserAjStationSponable: SponType_User_Aj_Station_Sponable): ItemModel

        inner class DonationViewHolder(context: Context, parent: ViewGroup): DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_donation_item,parent, false)) {

        /**
         * Holds the last type given to setItemType; a null type is stored but leaves the views as
         * they were.
         */
        private var itemType: StationType? = null

        init {
            val view = containerView
            // A tap on the whole row always falls back to onCardClick; the cardView handler below
            // applies its own routing.
            view.onClick {
                onCardClick?.invoke(data!!)
            }
            view.imageView_episodeMore.onClick {
                // Requires the record to carry an episode: the !! throws when sponable or its
                // episode is null.
                val episode = data!!.sponTypeUserAjStationSponable.sponable?.episode!!
                EpisodeMoreDialogActivity.start(context, episode )
            }
            view.view_sponReplyArea.onClick {
                // A non-null, non-empty audio means an AJ reply exists, so the tap plays it;
                // otherwise the tap goes to reply registration.
                if (data!!.sponTypeUserAjStationSponable.sponable?.audio != null
                        && data!!.sponTypeUserAjStationSponable.sponable?.audio?.isNotEmpty() == true)
                    onAudioClick?.invoke(data!!)
                else
                    onReplyClick?.invoke(data!!)
            }
            view.cardView.onClick {
                // Comment records open the broadcast only when the episode is explicitly not
                // deleted and the station is active. Other records open the episode only when the
                // station is active. Every other case falls back to onCardClick.
                if (data!!.sponTypeUserAjStationSponable.sponable_type == "comment") {
                    if (data!!.sponTypeUserAjStationSponable.sponable?.episode?.deleted == false
                            && data!!.sponTypeUserAjStationSponable.station?.active == true)
                        onBroadcastClick?.invoke(data!!)
                    else
                        onCardClick?.invoke(data!!)
                } else {
                    if (data!!.sponTypeUserAjStationSponable.station?.active == true)
                        onEpisodeClick?.invoke(data!!)
                    else
                        onCardClick?.invoke(data!!)
                }
            }
        }

        override fun bind(data: Data) {
            containerView.also {
                with(it) {
                    imageView_thumb.load(context,
                            data.sponTypeUserAjStationSponable.station?.img)
                    // The %,d format adds grouping separators, so a cash of 12345 shows as 12,345;
                    // a null cash shows 0.
                    textView_sponMoney.text =
                            "별풍선 ${String.format("%,d",(data.sponTypeUserAjStationSponable.sponable?.cash?:0))}개 후원"
                    textView_sponUser.text =
                            data.sponTypeUserAjStationSponable.user?.nickname?:""

                    // Only a null content hides the message; an empty string keeps the view
                    // visible with no text.
                    if (data.sponTypeUserAjStationSponable.sponable?.content == null)
                        textView_sponSaying.visibility = View.GONE
                    else {
                        textView_sponSaying.visibility = View.VISIBLE
                        textView_sponSaying.text = data.sponTypeUserAjStationSponable.sponable?.content
                    }

                    // 타입에 따라 아이템 구분
                    setItemType(if (data.sponTypeUserAjStationSponable.sponable_type == "comment")
                        StationType.EPISODE
                    else
                        StationType.BROADCAST
                    )

                    // 오디오 설정, 등록 설정
                    if (data.sponTypeUserAjStationSponable.sponable?.audio != null
                            && data.sponTypeUserAjStationSponable.sponable?.audio?.isNotEmpty() == true) {
                        // Same audio test as the reply-area tap, so the shown state matches what
                        // the tap will do.
                        view_sponReplyArea.backgroundResource = R.drawable.rc_bu_tr_r26
                        imageView_play.visibility = View.VISIBLE
                        textView_play.visibility = View.VISIBLE
                        textView_registerReply.visibility = View.GONE
                        // Stops any blink left from an earlier binding of this recycled view
                        // before the state is chosen.
                        textView_play.clearAnimation()
                        // Compares the adapter's playing item with the row being bound by
                        // equality; only a match gets the pause icon, active colour and blinking
                        // label.
                        if (this@DonationAdapter.data == data)  {
                            view_sponReplyArea.backgroundResource = R.drawable.rc_bu_tr_r26
                            imageView_play.imageResource = R.drawable.vc_pause_button_blue
                            textView_play.textColorResource = R.color.activeColor
                            textView_play.text = "AJ리플 재생 중 ..."

                            // The animation is reloaded and restarted on every bind of the playing
                            // row.
                            val blink = AnimationUtils.loadAnimation(context, R.anim.blink)
                            textView_play.startAnimation(blink)
                        } else {
                            // Idle state resets the background, icon, colour and text a previous
                            // playing bind may have left on this view.
                            view_sponReplyArea.backgroundResource = R.drawable.rc_bu_bu_r26
                            imageView_play.imageResource = R.drawable.vc_play_button_white
                            textView_play.textColorResource = R.color.white
                            textView_play.text =
                                    "${data.sponTypeUserAjStationSponable.aj?.nickname}님이 AJ리플을 남기셨습니다"
                        }
                    } else {
                        // Without audio, the play controls are hidden and the register-reply
                        // prompt is shown instead.
                        view_sponReplyArea.backgroundResource = R.drawable.rc_bu_bu_r26
                        imageView_play.visibility = View.GONE
                        textView_play.visibility = View.GONE
                        textView_registerReply.visibility = View.VISIBLE
                    }
                }
            }
        }

        fun setItemType(type: StationType?) {
            itemType = type
            // Returns before any view changes, so a null type keeps whatever layout the view last
            // had.
            if(type == null) return

            containerView.run {
                when(itemType!!) {
                    StationType.BROADCAST -> {
                        view_episodeBackground.visibility = View.GONE
                        imageView_episodePlayButton.visibility = View.GONE
                        imageView_episodeMore.visibility = View.GONE

                        // INVISIBLE rather than GONE, so the subtitle still takes its space while
                        // hidden.
                        textView_sub_title.visibility = View.INVISIBLE

                        // 비활성화된 방송입니다.
                        if (data!!.sponTypeUserAjStationSponable.station?.active == true) {
                            frameLayout_inactive.visibility = View.GONE
                            textView_title.text = data!!.sponTypeUserAjStationSponable.station?.title?:""
                            textView_sub_title.text = data!!.sponTypeUserAjStationSponable.aj?.nickname?:""
                        }
                        else {
                            frameLayout_inactive.visibility = View.VISIBLE
                            ivInactive.imageResource = R.drawable.hide_ico
                            textView_title.text = "비활성화된 방송입니다."
                            textView_sub_title.text = ""
                        }
                    }

                    StationType.EPISODE -> {
                        // The subtitle is shown here because a broadcast bind on this recycled
                        // view may have hidden it.
                        textView_sub_title.visibility = View.VISIBLE

                        // 에피소드
                        if (data!!.sponTypeUserAjStationSponable.sponable?.episode?.deleted == false) {
                            textView_title.text = data!!.sponTypeUserAjStationSponable.sponable?.episode?.title?:""
                            // Joins station title and AJ nickname with " . ", with empty text for
                            // either when missing, e.g. "Title . Nick".
                            textView_sub_title.text = "${data!!.sponTypeUserAjStationSponable.station?.title?:""} . " +
                                    "${data!!.sponTypeUserAjStationSponable.aj?.nickname?:""}"
                            frameLayout_inactive.visibility = View.GONE
                            view_episodeBackground.visibility = View.VISIBLE
                            imageView_episodePlayButton.visibility = View.VISIBLE
                            imageView_episodeMore.visibility = View.VISIBLE

                            // An inactive station overrides the episode views just set. Only an
                            // explicit false triggers this, so a null active keeps the episode
                            // visible.
                            if (data!!.sponTypeUserAjStationSponable.station?.active == false) {
                                frameLayout_inactive.visibility = View.VISIBLE
                                ivInactive.imageResource = R.drawable.hide_ico
                                view_episodeBackground.visibility = View.GONE
                                imageView_episodePlayButton.visibility = View.GONE
                                imageView_episodeMore.visibility = View.GONE
                                textView_title.text = "비활성화된 방송입니다."
                                textView_sub_title.text = ""
                            }
                        }
                        else {
                            // Deleted episodes use the delete icon rather than the hide icon used
                            // for inactive stations.
                            textView_title.text = "삭제된 에피소드입니다."
                            textView_sub_title.text = ""
                            frameLayout_inactive.visibility = View.VISIBLE
                            ivInactive.imageResource = R.drawable.delete_ico
                            view_episodeBackground.visibility = View.GONE
                            imageView_episodePlayButton.visibility = View.GONE
                            imageView_episodeMore.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
