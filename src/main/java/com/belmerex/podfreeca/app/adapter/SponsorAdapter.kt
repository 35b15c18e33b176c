/*
 * Binds a list of sponsorship records to a list adapter with a filter header, a loading footer
 * that can be toggled, and one card per record. Each SponItem wraps a sponsor response object.
 * SponViewHolder wires its click listeners once in init, refreshes every view in onBound, and
 * calls setContentType to choose between the broadcast and episode layouts. Clicks are not handled
 * here but routed to the nullable callback properties, so any callback left null makes its click
 * do nothing. selectedItem is shared state that onBound reads to show the playing state, so the
 * owner must rebind rows after changing it.
 */
package com.belmerex.podfreeca.app.adapter

import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter
import app.adapter.ItemViewHolder
import app.adapter.ListItem
import app.resource.ViewIds
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity
import com.belmerex.podfreeca.app.checkdonation.FilterBarView
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable
import com.belmerex.podfreeca.model.StationType
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class SponsorAdapter : BaseAdapter<SponsorAdapter.SponItem, ItemViewHolder<SponsorAdapter.SponItem>>() {

    /**
     * Wraps one sponsorship record; as a data class, two items are equal when their sponsor values
     * are equal, which is what the selectedItem comparison in onBound relies on.
     */
    data class SponItem(
        val sponsor : SponType_User_Aj_Station_Sponable
    ) : ListItem {
        override fun toString(): String = "Data(sponTypeUserAjStationSponable=$sponsor)"
    }

    /**
     * Callbacks fired by the card, reply-area and row click handlers in SponViewHolder; each is
     * optional and read at click time, so it may be assigned after rows exist.
     */
    var onEpisodeClick : ((SponItem) -> Unit)? = null
    var onCommentClick : ((SponItem) -> Unit)? = null
    var onAudioClick : ((SponItem) -> Unit)? = null
    var onReplyClick : ((SponItem) -> Unit)? = null
    var onDefaultClick : ((SponItem) -> Unit)? = null

    /**
     * Fired by the header's two filter labels; the adapter only forwards the click and does not
     * filter its items itself.
     */
    var onFilterDonation : (() -> Unit)? = null
    var onFilterComment : (() -> Unit)? = null
    /**
     * Set when the header view is created, so it stays null until onCreateHeaderView has run; the
     * private setter keeps outside code from replacing it.
     */
    var headerView : FilterBarView? = null
        private set

    /**
     * Item whose audio reply is shown as playing; onBound compares each bound item to it with ==,
     * and assigning it does not notify the adapter, so callers must refresh the affected rows.
     */
    var selectedItem : SponItem? = null

    /**
     * Backing flag read by hasFooter; it starts true, so the loading footer shows until
     * setFooterVisible(false) is called.
     */
    private var footerVisible : Boolean = true
    val isFooterVisible : Boolean
        get() = footerVisible

    /**
     * Notifies only on an actual change, so repeated calls with the same value send no duplicate
     * insert or remove events; the flag is updated before itemCount is read, so both positions
     * come from the count BaseAdapter reports after the change.
     */
    fun setFooterVisible(visible : Boolean) {
        if(footerVisible != visible) {
            footerVisible = visible
            if (visible) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    /**
     * Every row uses the same SponViewHolder; viewType is ignored.
     */
    override fun createView(parent: ViewGroup, viewType: Int): ItemViewHolder<SponItem> {
        return SponViewHolder(parent)
    }

    /**
     * Creates the filter bar, keeps it in headerView and hooks its two labels to the filter
     * callbacks, which are looked up on each click rather than captured.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        return FilterBarView(parent.context)
            .also {
                headerView = it
                it.textView_filterDonation.onClick {
                    onFilterDonation?.invoke()
                }
                it.textView_filterComment.onClick {
                    onFilterComment?.invoke()
                }
            }
    }

    /**
     * Inflates the loading footer with attachToRoot false, leaving attachment to the list.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_loading_footer, parent, false)
    }

    override fun hasFooter(): Boolean {
        return footerVisible
    }

    /**
     * Holds one card; the listeners set in init read data when clicked, so on a recycled holder
     * they act on the item most recently bound to it.
     */
    inner class SponViewHolder(parent: ViewGroup)
        : ItemViewHolder<SponItem>(parent, R.layout.layout_donation_item) {
        init {
            itemView.onClick {
                onDefaultClick?.invoke(data)
            }
            // Opens the more dialog for the episode; the !! expects a sponable with an episode,
            // and setContentType shows this icon only in the episode layout for a non-deleted
            // episode.
            itemView.findViewById<ImageView>(ViewIds.imageView_episodeMore)
                .onClick {
                    EpisodeMoreDialogActivity.start(
                        itemView.context,
                        data.sponsor.sponable?.episode!!
                    )
                }

            // With no audio on the sponsorable this invokes onReplyClick, otherwise onAudioClick;
            // onBound uses the same isNullOrEmpty test to switch the area between the
            // register-reply and play views.
            itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                .onClick {
                    if (data.sponsor.sponable?.audio.isNullOrEmpty()) {
                        onReplyClick?.invoke(data)
                    } else {
                        onAudioClick?.invoke(data)
                    }
                }
            itemView.findViewById<CardView>(ViewIds.cardView)
                .onClick {
                    // For comment sponsorships the card opens the comment only when the episode is
                    // known not to be deleted and the station exists and is active; a null episode
                    // or null deleted flag counts as deleted. A failed check calls onDefaultClick
                    // and returns early so the specific callback is not fired too.
                    if (data.sponsor.sponable_type == "comment") {
                        if (data.sponsor.sponable?.episode?.deleted != false ||
                            data.sponsor.station == null ||
                            !data.sponsor.station!!.active
                        ) {
                            onDefaultClick?.invoke(data)
                            return@onClick
                        }
                            onCommentClick?.invoke(data)
                    } else {
                        // Every other sponsorable type opens the episode callback only for an
                        // existing, active station, and otherwise falls back to onDefaultClick.
                        if (data.sponsor.station == null ||
                            !data.sponsor.station!!.active) {
                            onDefaultClick?.invoke(data)
                            return@onClick
                        }
                        onEpisodeClick?.invoke(data)
                    }
                }
        }

        private var contentType: StationType ?= null
        /**
         * Refreshes the row from data on each bind; because holders are recycled, each branch sets
         * visibility, text and images explicitly instead of relying on the inflated defaults.
         */
        override fun onBound() {
            itemView.findViewById<ImageView>(ViewIds.imageView_thumb)
                .load(itemView.context, data.sponsor.station?.img)
            // Formats cash with grouping separators, e.g. 12345 becomes 12,345 in the default
            // locale, and shows 0 when sponable or cash is null.
            itemView.findViewById<TextView>(ViewIds.textView_sponMoney)
                .text = "별풍선 ${String.format("%,d",data.sponsor.sponable?.cash?:0)}개 후원"
            itemView.findViewById<TextView>(ViewIds.textView_sponUser)
                .text = data.sponsor.user?.nickname?:""
            // The saying line is hidden only when content is null; an empty string still shows the
            // view with no text.
            if(data.sponsor.sponable?.content == null) {
                itemView.findViewById<TextView>(ViewIds.textView_sponSaying)
                    .visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.textView_sponSaying)
                    .visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.textView_sponSaying)
                    .text = data.sponsor.sponable?.content
            }

            // A sponable_type of "comment" selects the episode layout; every other value, null
            // included, selects the broadcast layout.
            setContentType(if(data.sponsor.sponable_type == "comment"){
                StationType.EPISODE
            } else {
                StationType.BROADCAST
            })

            // With audio present the reply area becomes a player: the play icon and label are
            // shown and the register-reply label is hidden.
            if(!data.sponsor.sponable?.audio.isNullOrEmpty()) {
                itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                    .setBackgroundResource(R.drawable.rc_bu_tr_r26)
                itemView.findViewById<ImageView>(ViewIds.imageView_play)
                    .visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.textView_play)
                    .visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.textView_registerReply)
                    .visibility = View.GONE
                // Stops any blink left from an earlier bind of this recycled view before deciding
                // whether to start a new one.
                itemView.findViewById<TextView>(ViewIds.textView_play)
                    .clearAnimation()
                // The selected item gets the pause icon, the active color and a blinking label;
                // every other item gets the play icon, white text and a label naming the aj's
                // nickname.
                if(selectedItem == data) {
                    itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                        .setBackgroundResource(R.drawable.rc_bu_tr_r26)
                    itemView.findViewById<ImageView>(ViewIds.imageView_play)
                        .setImageResource(R.drawable.vc_pause_button_blue)
                    itemView.findViewById<TextView>(ViewIds.textView_play)
                        .textColorResource = R.color.activeColor
                    itemView.findViewById<TextView>(ViewIds.textView_play)
                        .text = "AJ리플 재생 중 ..."
                    val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.blink)
                    itemView.findViewById<TextView>(ViewIds.textView_play)
                        .startAnimation(animation)
                } else {
                    itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                        .setBackgroundResource(R.drawable.rc_bu_bu_r26)
                    itemView.findViewById<ImageView>(ViewIds.imageView_play)
                        .setImageResource(R.drawable.vc_play_button_white)
                    itemView.findViewById<TextView>(ViewIds.textView_play)
                        .textColorResource = R.color.white
                    itemView.findViewById<TextView>(ViewIds.textView_play)
                        .text = "${data.sponsor.aj?.nickname}님이 AJ리플을 남기셨습니다"
                }
            } else {
                // Without audio the area shows only the register-reply label on the unselected
                // background.
                itemView.findViewById<View>(ViewIds.view_sponReplyArea)
                    .setBackgroundResource(R.drawable.rc_bu_bu_r26)
                itemView.findViewById<ImageView>(ViewIds.imageView_play)
                    .visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.textView_play)
                    .visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.textView_registerReply)
                    .visibility = View.VISIBLE
            }
        }

        /**
         * Stores the type and switches the title block between the broadcast and episode layouts;
         * a null type only clears the stored value and leaves the views unchanged. It reads data,
         * so it must run after the holder is bound, as onBound does.
         */
        fun setContentType(type : StationType?) {
            contentType = type
            if (type == null) return
            when(type) {
                StationType.BROADCAST -> {
                    itemView.findViewById<View>(ViewIds.view_episodeBackground)
                        .visibility = View.GONE
                    itemView.findViewById<View>(ViewIds.imageView_episodePlayButton)
                        .visibility = View.GONE
                    itemView.findViewById<View>(ViewIds.imageView_episodeMore)
                        .visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                        .visibility = View.INVISIBLE
                    // A missing station counts as inactive here, as in the card click handler, and
                    // shows the inactive overlay with the hide icon in place of the title.
                    if ((data.sponsor.station == null || !data.sponsor.station!!.active)
                    ) {
                        itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive)
                            .visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivInactive)
                            .setImageResource(R.drawable.hide_ico)
                        itemView.findViewById<TextView>(ViewIds.textView_title)
                            .text = "비활성화된 방송입니다."
                        itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                            .text = ""
                    } else {
                        itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive)
                            .visibility = View.GONE
                        itemView.findViewById<TextView>(ViewIds.textView_title)
                            .text = data.sponsor.station?.title ?: ""
                        itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                            .text = data.sponsor.aj?.nickname ?: ""
                    }
                }
                StationType.EPISODE -> {
                    itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                        .visibility = View.VISIBLE
                    // deleted must be exactly false; null, like true, falls to the deleted-episode
                    // branch below with the delete icon.
                    if (data.sponsor.sponable?.episode?.deleted == false) {
                        itemView.findViewById<TextView>(ViewIds.textView_title)
                            .text = data.sponsor.sponable?.episode?.title ?: ""
                        itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                            .text = "${data.sponsor.station?.title ?: ""} . ${data.sponsor.aj?.nickname ?: ""}"

                        // Makes the overlay hidden and the episode controls visible first, so the
                        // inactive check below only has to reverse them.
                        itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive)
                            .visibility = View.GONE
                        itemView.findViewById<View>(ViewIds.view_episodeBackground)
                            .visibility = View.VISIBLE
                        itemView.findViewById<View>(ViewIds.imageView_episodePlayButton)
                            .visibility = View.VISIBLE
                        itemView.findViewById<View>(ViewIds.imageView_episodeMore)
                            .visibility = View.VISIBLE

                        // Here only a present but inactive station triggers the overlay; a null
                        // station keeps the episode shown, while the card click handler still
                        // routes that case to onDefaultClick.
                        if (data.sponsor.station != null && !data.sponsor.station!!.active
                        ) {
                            itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive)
                                .visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(ViewIds.ivInactive)
                                .setImageResource(R.drawable.hide_ico)
                            itemView.findViewById<View>(ViewIds.view_episodeBackground)
                                .visibility = View.GONE
                            itemView.findViewById<View>(ViewIds.imageView_episodePlayButton)
                                .visibility = View.GONE
                            itemView.findViewById<View>(ViewIds.imageView_episodeMore)
                                .visibility = View.GONE
                            itemView.findViewById<TextView>(ViewIds.textView_title)
                                .text = "비활성화된 방송입니다."
                            itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                                .text = ""
                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.textView_title)
                            .text = "삭제된 에피소드입니다."
                        itemView.findViewById<TextView>(ViewIds.textView_sub_title)
                            .text = ""
                        itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive)
                            .visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivInactive)
                            .setImageResource(R.drawable.delete_ico)
                        itemView.findViewById<View>(ViewIds.view_episodeBackground)
                            .visibility = View.GONE
                        itemView.findViewById<View>(ViewIds.imageView_episodePlayButton)
                            .visibility = View.GONE
                        itemView.findViewById<View>(ViewIds.imageView_episodeMore)
                            .visibility = View.GONE
                    }
                }
                else -> return
            }
        }
    }
}
