/*
 * Renders a broadcast's detail list, mixing episode, comment and donation rows, each built from an
 * ItemData whose viewType picks the holder class. getViewType passes each item's type value, and
 * onCreateItemViewHolder turns it back into a holder. Each holder reads adapter-wide state
 * (selectMode, editable, selectedItem, selectedEpisodes) while binding. Taps are passed out
 * through nullable callback fields the owner assigns. These fields are plain properties with no
 * redrawing setters, so a caller that changes them must have the rows rebound to show the change.
 */
package com.belmerex.podfreeca.app.broadcastdetail

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.resource.ViewIds
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.ScreenUtils.formatDuration
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class BroadcastDetailAdapter(private val context: Context)
    : BaseRecyclerAdapter<ItemData, DataViewHolder<ItemData>>() {

    /**
     * When true, episode rows show the selection icon in place of play and download, and a row tap
     * toggles that episode in selectedEpisodes instead of calling onItemClick.
     */
    var selectMode = false
    /**
     * Each callback gets the tapped row's ItemData. A null callback turns that tap into a no-op.
     */
    var onItemClick: ((ItemData) -> Unit)?= null
    /**
     * Not called when the row's existDownloadFile is true; a toast is shown instead.
     */
    var onDownloadClick: ((ItemData) -> Unit)? = null
    var onPlayClick: ((ItemData) -> Unit)? = null
    var onMoreClick: ((ItemData) -> Unit)? = null
    /**
     * Fired from the comment row's remove icon, which stays transparent and disabled unless
     * editable is true.
     */
    var onRemoveReplyClick: ((ItemData) -> Unit)? = null
    var onReplyClick: ((ItemData) -> Unit)? = null
    /**
     * Fired only from donation rows without audio, and only while editable is true.
     */
    var onAjReplyClick: ((ItemData) -> Unit)? = null
    /**
     * Fired only from donation rows that have audio, and only when the signed-in uid equals the
     * donating user's id.
     */
    var onOwnerCommentClick: ((ItemData) -> Unit)? = null
    /**
     * Controls the comment reply remove icon, the comment reply-area group and the donation record
     * button. Bind reads it, so it only takes effect on rebinding.
     */
    var editable = false
    /**
     * Compared with data class equality in DonationViewHolder.bind, so it must equal a row's ItemData
     * in all four fields to show that row as playing.
     */
    var selectedItem: ItemData? = null
    /**
     * Episodes are matched by id, not by object equality. Because the click handler toggles, one
     * id is added at most once.
     */
    val selectedEpisodes = ArrayList<EpisodeStation>()

    /**
     * The when is used as an expression with no else branch, so it must cover every EpisodeType
     * value that finder can return.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val _viewType = EpisodeType.finder.fromValue(viewType)
        return when (_viewType) {
            EpisodeType.EPISODE -> EpisodeViewHolder(context, parent)
            EpisodeType.COMMENT -> CommentViewHolder(context, parent)
            EpisodeType.DONATION -> DonationViewHolder(context, parent)
        }
    }

    /**
     * Returns the int value of the item's enum. onCreateItemViewHolder maps that value back, so
     * both sides must use the same EpisodeType mapping.
     */
    override fun getViewType(position: Int): Int {
        return items[position].viewType.value
    }

    inner class EpisodeViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<ItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_broadcast_episode_item, parent, false)) {

        /**
         * The listeners are attached once per holder and read data only when tapped, so they act
         * on whichever item is bound at that moment.
         */
        init {
            containerView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container).onClick {
                // In select mode a tap toggles the episode's selection instead of opening it
                if (selectMode) {
                    // Selection is matched by id, the same way bind decides the checkmark.
                    val stationId = data?.episodeStation?.id
                    if (selectedEpisodes.any { it.id == stationId }) {
                        selectedEpisodes.removeAll { it.id == stationId }
                    }
                    else {
                        // Assumes the holder has been bound and that the row has an
                        // episodeStation; otherwise the !! throws.
                        selectedEpisodes.add(data?.episodeStation!!)
                    }
                    // Rebinding this holder directly flips the checkmark and the icon visibility
                    // without notifying the adapter.
                    bind(data!!)
                }
                else {
                    onItemClick?.invoke(data!!)
                }
            }

            containerView.findViewById<ImageView>(ViewIds.imageView_episodePlay).onClick {
                onPlayClick?.invoke(data!!)
            }

            containerView.findViewById<ImageView>(ViewIds.imageView_episodeDown).onClick {
                if (data!!.existDownloadFile) {
                    Toast.makeText(context, "이미 다운로드 하셨습니다", Toast.LENGTH_SHORT).show()
                }
                else {
                    onDownloadClick?.invoke(data!!)
                }
            }
        }
        /**
         * Requires episodeStation to be non-null, so only EPISODE items may reach this holder.
         */
        override fun bind(data: ItemData) {
            val station = data.episodeStation!!
            containerView.findViewById<TextView>(ViewIds.textView_title).text = station.title
            containerView.findViewById<TextView>(ViewIds.textView_date).text = station.created_at
            // Groups thousands using the default locale, for example 12345 becomes "12,345".
            containerView.findViewById<TextView>(ViewIds.textView_playCount).text = "%,d".format(station.plays_count)
            containerView.findViewById<TextView>(ViewIds.textView_duration).text = formatDuration(station.duration)

            // Both branches set all three icons, because a recycled holder may still carry the
            // other mode's visibility.
            if (selectMode) {
                containerView.findViewById<ImageView>(ViewIds.imageView_select).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(ViewIds.imageView_episodePlay).visibility = View.GONE
                containerView.findViewById<ImageView>(ViewIds.imageView_episodeDown).visibility = View.GONE
            }
            else {
                containerView.findViewById<ImageView>(ViewIds.imageView_select).visibility = View.GONE
                containerView.findViewById<ImageView>(ViewIds.imageView_episodePlay).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(ViewIds.imageView_episodeDown).visibility = View.VISIBLE
            }

            // Uses the same id match as the click handler, so the checkmark agrees with what a tap
            // would toggle.
            var selected: EpisodeStation? = null
            selectedEpisodes.forEach {
                if (it.id == station.id) {
                    selected = it
                    return@forEach
                }
            }

            containerView.findViewById<ImageView>(ViewIds.imageView_select).also {
                if (selected == null) {
                    it.setImageResource(R.drawable.select_ico)
                }
                else {
                    it.setImageResource(R.drawable.select_ico_selected)
                }
            }
        }
    }

    /**
     * Comment rows show the author's text and time, an optional reply, and controls whose
     * visibility depends on the signed-in uid and on editable.
     */
    inner class CommentViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<ItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_episode_comment_item, parent, false)) {

        init {
            containerView.findViewById<ImageView>(ViewIds.imageView_more).onClick {
                onMoreClick?.invoke(data!!)
            }

            containerView.findViewById<View>(ViewIds.view_replyAjArea_c).onClick {
                onReplyClick?.invoke(data!!)
            }

            containerView.findViewById<ImageView>(ViewIds.imageView_re_remove_c).onClick {
                onRemoveReplyClick?.invoke(data!!)
            }
        }
        override fun bind(data: ItemData) {
            // Requires the history record and its user to be non-null, or the !! throws.
            val historyable = data.historyType_User_Aj_Station_Historyable!!
            containerView.findViewById<TextView>(ViewIds.textView_comment_c).text = historyable.historyable!!.content
            containerView.findViewById<TextView>(ViewIds.textView_userName_c).text = historyable.user!!.nickname
            // Equal values, or no reply time, show the plain time. Otherwise replyTimeAgo is
            // shown with an edited marker.
            if (historyable.historyable?.replyTimeAgo == null || historyable.historyable?.replyTimeAgo == historyable.historyable?.timeAgo) {
                // For example, nickname "A" with timeAgo "3m" gives "A . 3m". A null timeAgo gives
                // just the nickname.
                containerView.findViewById<TextView>(ViewIds.textView_userName_c).text = if (historyable.historyable?.timeAgo == null) "${historyable.user!!.nickname}" else "${historyable.user!!.nickname} . ${historyable.historyable?.timeAgo}"
            }
            else {
                containerView.findViewById<TextView>(ViewIds.textView_userName_c).text = "${historyable.user!!.nickname} . ${historyable.historyable?.replyTimeAgo} (수정됨)"
            }

            // The reply group is hidden for a null reply and for an empty string.
            if (historyable.historyable?.reply == null || historyable.historyable!!.reply!!.isEmpty()) {
                containerView.findViewById<Group>(ViewIds.group_reply_c).visibility = View.GONE
            }
            else {
                containerView.findViewById<Group>(ViewIds.group_reply_c).visibility = View.VISIBLE
                containerView.findViewById<TextView>(ViewIds.textView_reComment_c).text = historyable.historyable!!.reply
                historyable.aj?.also { aj ->
                    containerView.findViewById<TextView>(ViewIds.textView_reUserName_c).text = if (historyable.historyable?.replyTimeAgo == null) "${aj.nickname}" else "${aj.nickname} . ${historyable.historyable?.replyTimeAgo}"
                }

                // Alpha and enabled are changed instead of visibility, so the icon keeps its
                // layout space while it is hidden and inert.
                containerView.findViewById<ImageView>(ViewIds.imageView_re_remove_c).also {
                    if (editable) {
                        it.alpha = 1f
                        it.isEnabled = true
                    }
                    else {
                        it.alpha = 0f
                        it.isEnabled = false
                    }
                }
            }



            // The more menu is shown only to the comment's author, compared against
            // AuthPreferences' currentUid.
            containerView.findViewById<ImageView>(ViewIds.imageView_more).also {
                it.setVisibleOrGone(AuthPreferences.instance.currentUid == historyable.user?.id )
            }

            if (AuthPreferences.instance.currentUid != historyable.aj?.id && !editable) {
                containerView.findViewById<Group>(ViewIds.group_replyAj_area_c).visibility = View.GONE
            }
            else {
                containerView.findViewById<Group>(ViewIds.group_replyAj_area_c).also {
                    it.setVisibleOrGone(historyable.historyable!!.reply == null)
                }
            }
        }
    }

    /**
     * Donation rows show who donated, the optional message, and a reply button whose look depends
     * on whether audio exists, on editable, and on whether this row is selectedItem.
     */
    inner class DonationViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<ItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_episode_donation_item, parent, false)) {

        init {
            // The two checks split on audio. With audio, only the owner path can fire. Without
            // audio, onAjReplyClick fires only when editable. Without audio and not editable,
            // nothing fires.
            containerView.findViewById<View>(ViewIds.view_replyAjArea).onClick {
                // A recorded reply is only handed on for the donating user
                if (!(data!!.historyType_User_Aj_Station_Historyable?.historyable?.audio == null || data!!.historyType_User_Aj_Station_Historyable?.historyable?.audio?.isEmpty() == true)) {
                    run {
                        // A null user id never matches, even if currentUid is also null.
                        val uid = data!!.historyType_User_Aj_Station_Historyable?.user?.id
                        val ownerUid = AuthPreferences.instance.currentUid
                        if (uid != null && uid == ownerUid) {
                            onOwnerCommentClick?.invoke(data!!)
                        }
                    }
                }

                if ((data!!.historyType_User_Aj_Station_Historyable?.historyable?.audio == null || data!!.historyType_User_Aj_Station_Historyable?.historyable?.audio?.isEmpty() == true) && editable) {
                    onAjReplyClick?.invoke(data!!)
                }
            }
        }
        override fun bind(data: ItemData) {
            val historyable = data.historyType_User_Aj_Station_Historyable!!
            containerView.findViewById<ImageView>(ViewIds.imageView_startBalloonImage).load(containerView.context, R.drawable.vc_donate_comment)
            // The message view is hidden when content is null or empty. The text is still assigned
            // either way.
            containerView.findViewById<TextView>(ViewIds.textView_comment).setVisibleOrGone(historyable.historyable!!.content != null && historyable.historyable!!.content!!.isNotEmpty())
            containerView.findViewById<TextView>(ViewIds.textView_comment).text = historyable.historyable!!.content

            // Only historyable_type "comment" gets the first message. Every other value, including
            // null, gets the second.
            if (historyable.historyable_type == "comment") {
                containerView.findViewById<TextView>(ViewIds.textView_whoDonation).text = "${historyable.user!!.nickname}님이\n에피소드를 후원하였습니다"
            }
            else {
                containerView.findViewById<TextView>(ViewIds.textView_whoDonation).text = "${historyable.user!!.nickname}님이\n방송을 후원하였습니다"
            }

            containerView.findViewById<TextView>(ViewIds.textView_replyAj).clearAnimation()
            // No audio means no reply has been recorded yet. The row then shows timeAgo, and the
            // record button only when editable.
            if (historyable.historyable!!.audio == null || historyable.historyable?.audio?.isEmpty() == true) {
                // dip turns dp into pixels by screen density, for example 16 at density 2.0 gives
                // 32 px.
                containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).layoutParams.width = containerView.context.dip(16)
                containerView.findViewById<TextView>(ViewIds.textView_timeAgo).text = historyable.historyable?.timeAgo
                if (editable) {
                    containerView.findViewById<Group>(ViewIds.group_ownerCommentButton).visibility = View.VISIBLE
                    containerView.findViewById<View>(ViewIds.view_replyAjArea).backgroundResource = R.drawable.rc_bu_bu_r26
                    containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).imageResource = R.drawable.vc_play_button_white
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).textColorResource = R.color.white
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).text = "AJ리플 녹음 하기"
                }
                else {
                    containerView.findViewById<Group>(ViewIds.group_ownerCommentButton).visibility = View.GONE
                }
            }
            else {
                // With audio, the row shows replyTimeAgo and always shows the button group.
                containerView.findViewById<TextView>(ViewIds.textView_timeAgo).text = historyable.historyable?.replyTimeAgo
                containerView.findViewById<Group>(ViewIds.group_ownerCommentButton).visibility = View.VISIBLE
                // Relies on data class equality across all four ItemData fields, so a copy of the
                // item with a different existDownloadFile would not count as playing.
                if (selectedItem == data) {
                    containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).layoutParams.width = containerView.context.dip(16)
                    containerView.findViewById<View>(ViewIds.view_replyAjArea).backgroundResource = R.drawable.rc_bu_tr_r26
                    containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).imageResource = R.drawable.vc_pause_button_blue
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).textColorResource = R.color.activeColor
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).text = "AJ리플 재생중 ..."
                    val anim = AnimationUtils.loadAnimation(containerView.context, R.anim.blink)
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).startAnimation(anim)
                }
                else {
                    val uid = historyable.user?.id
                    val ownerUid = AuthPreferences.instance.currentUid
                    // The icon is 16dp wide for the donating user and 1dp for everyone else, which
                    // leaves it nearly invisible without changing its visibility.
                    containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).layoutParams.width = containerView.context.dip(
                        if (uid != null && uid == ownerUid) 16 else 1
                    )
                    containerView.findViewById<ImageView>(ViewIds.imageView_replyAj).imageResource = R.drawable.vc_play_button_white
                    containerView.findViewById<View>(ViewIds.view_replyAjArea).backgroundResource = R.drawable.rc_bu_bu_r26
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).textColorResource = R.color.white
                    // Requires aj to be non-null whenever audio is present and the row is not
                    // playing.
                    containerView.findViewById<TextView>(ViewIds.textView_replyAj).text = "${historyable.aj!!.nickname}님이 AJ리플을 남기셨습니다"
                }
            }
        }
    }
}

/**
 * One list row. viewType picks the holder, and that holder expects its matching field to be set:
 * episodeStation for EPISODE, the history record for COMMENT and DONATION. Equality covers all
 * four constructor fields.
 */
data class ItemData(val viewType: EpisodeType,
                    val episodeStation: EpisodeStation? = null
                    , val historyType_User_Aj_Station_Historyable: HistoryType_User_Aj_Station_Historyable? = null
                    , val existDownloadFile: Boolean = false) : ItemModel {
    /**
     * A getter that returns the same history record field under a shorter name.
     */
    val historyable get() = historyType_User_Aj_Station_Historyable
}
