/*
 * Renders an episode's comment list with two row layouts, plain comments and donations, chosen per
 * item by the EpisodeKind stored in each Data. getViewType hands the kind's code to the base
 * adapter, and onCreateItemViewHolder turns that code back into a kind to pick the holder. Each
 * holder wires its click listeners once in init and reads the holder's current data at click time.
 * bind redraws the views from the comment, the owner flag, selectedItem and the signed-in uid from
 * AuthPreferences. Callers set the callback properties, owner and selectedItem, and rows must be
 * rebound for changes to owner or selectedItem to show.
 */
package com.belmerex.podfreeca.app.episode.comment

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj
import com.belmerex.podfreeca.model.auth.AuthPreferences
import com.belmerex.podfreeca.util.visibleOrGone
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class CommentAdapter(private val context: Context) :
    BaseRecyclerAdapter<CommentAdapter.Data, DataViewHolder<CommentAdapter.Data>>() {

    /**
     * Invoked from a donation row only when the comment has audio and its writer's id equals the
     * signed-in uid.
     */
    var onOwnerClick: ((Data) -> Unit)? = null
    /**
     * Invoked from a donation row only when the comment has no audio and owner is true.
     */
    var onAudioClick: ((Data) -> Unit)? = null
    var onReplyClick: ((Data) -> Unit)? = null // 방송자의 답글.
        private set
    var onReplyRemoveClick: ((Data) -> Unit)? = null
    var onCommentClick: ((Data) -> Unit)? = null
    var onMoreClick: ((Data) -> Unit)? = null

    /**
     * Compared by data-class equality in DonationViewHolder.bind, where the matching row draws the
     * playing state with a blinking label; it has no custom setter, so assigning it does not
     * redraw any row.
     */
    var selectedItem: Data? = null
    /**
     * Read at both bind and click time; it controls the reply-removal icon, the reply-writing area
     * and the recording prompt on donation rows.
     */
    var owner: Boolean = false


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder<Data> {
        // The when has no else branch, so it must list every EpisodeKind; which codes fromCode
        // accepts is decided by fromCode.
        return when (EpisodeKind.companion.fromCode(viewType)) {
            EpisodeKind.COMMENT -> CommentViewHolder(context, parent)
            EpisodeKind.DONATION -> DonationViewHolder(context, parent)
        }
    }

    override fun getViewType(position: Int): Int {
        // The returned code is decoded back with fromCode in onCreateItemViewHolder, so the two
        // mappings must stay inverse.
        return items[position].viewType.code
    }

    inner class CommentViewHolder(context: Context, parent: ViewGroup) :
        DataViewHolder<Data>(
            context,
            LayoutInflater.from(context)
                .inflate(R.layout.layout_episode_comment_item, parent, false)
        ) {

        /**
         * Listeners are attached once per holder, so each reads data when the click happens;
         * data!! throws if a click arrives before the holder has data.
         */
        init {
            val root = containerView
            root.findViewById<ImageView>(R.id.imageView_more).onClick {
                onMoreClick?.invoke(data!!)
            }

            root.findViewById<View>(R.id.view_replyAjArea_c).onClick {
                onReplyRemoveClick?.invoke(data!!)
            }

            root.findViewById<ImageView>(R.id.imageView_re_remove_c).onClick {
                onCommentClick?.invoke(data!!)
            }

            root.findViewById<TextView>(R.id.textView_reComment_c).onClick {
                // Only the owner gets a callback from tapping the reply text; taps by other users
                // are ignored.
                if (owner) {
                    onReplyClick?.invoke(data!!)
                }
            }
        }

        override fun bind(data: Data) {
            val root = containerView

            val ep_comment = data.comment

            root.findViewById<TextView>(R.id.textView_comment_c).text = ep_comment.content
            // A differing replyTimeAgo adds the "(수정됨)" marker. This also happens when timeAgo is
            // null and replyTimeAgo is not. When both are null they are equal, so only the
            // nickname is shown. A null nickname prints as "null" through the string template.
            // A null replyTimeAgo (never edited) shows the plain time.
            if (ep_comment.replyTimeAgo != null && ep_comment.replyTimeAgo != ep_comment.timeAgo)
                root.findViewById<TextView>(R.id.textView_userName_c).text =
                    "${ep_comment.user?.nickname} . ${ep_comment.replyTimeAgo} (수정됨)"
            else {
                root.findViewById<TextView>(R.id.textView_userName_c).text =
                    if (ep_comment.timeAgo == null)
                        "${ep_comment.user?.nickname}"
                    else
                        "${ep_comment.user?.nickname} . ${ep_comment.timeAgo}"
            }


            // An empty reply string hides the reply group the same way a null reply does.
            if (ep_comment.reply.isNullOrEmpty() == false) {
                root.findViewById<Group>(R.id.group_reply_c).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.textView_reComment_c).text =
                    ep_comment.reply
                val aj = ep_comment.aj
                // With no aj, the reply author label is left untouched and keeps whatever text the
                // recycled view last showed.
                if (aj != null) {
                    root.findViewById<TextView>(R.id.textView_reUserName_c).text =
                        if (ep_comment.replyTimeAgo == null)
                            "${aj.nickname}"
                        else
                            "${aj.nickname} . ${ep_comment.replyTimeAgo}"
                }
                //답글은 방송자 만 삭제할수있다.
                val iView_re_remove = root.findViewById<ImageView>(R.id.imageView_re_remove_c)
                // Alpha 0 together with disabled keeps the icon's space in the layout while hiding
                // it and blocking its click for non-owners.
                if (owner) {
                    iView_re_remove.alpha = 1.0f
                    iView_re_remove.isEnabled = true
                } else {
                    iView_re_remove.alpha = 0.0f
                    iView_re_remove.isEnabled = false
                }
            } else
                root.findViewById<Group>(R.id.group_reply_c).visibility = View.GONE


            // The more icon shows only when the comment writer's id equals the signed-in uid; a
            // null user or id falls through to false and hides it.
            val signed = AuthPreferences.instance.currentUid
            root.findViewById<ImageView>(R.id.imageView_more).visibleOrGone(ep_comment.user?.id?.let {
                signed == it
            } ?: false)

            // 답글 작성 영역은 AJ 본인이나 방송자에게, 답글이 없을 때만 보인다.
            val commentId = ep_comment.aj?.id
            val view_replyAjArea = root.findViewById<Group>(R.id.group_replyAj_area_c)
            // Example: signed uid 7, aj id 7, no reply, so the area shows; aj id 9 with owner
            // false hides it; aj id null with owner true and a reply present also hides it.
            if (commentId == null || signed != commentId) {
                if (owner) {
                    view_replyAjArea.visibleOrGone(ep_comment.reply.isNullOrEmpty())
                } else
                    view_replyAjArea.visibility = View.GONE
            } else
                view_replyAjArea.visibleOrGone(ep_comment.reply.isNullOrEmpty())


        }
    }

    inner class DonationViewHolder(context: Context, parent: ViewGroup) :
        DataViewHolder<Data>(
            context,
            LayoutInflater.from(context).inflate(
                R.layout.layout_episode_donation_item,
                parent,
                false
            )
        ) {

        init {
            val root = containerView

            // Both tests depend on whether audio is empty and cannot both pass, so at most one
            // callback fires per tap.
            root.findViewById<View>(R.id.view_replyAjArea).onClick {
                data!!.also {
                    val comment = it.comment
                    if (comment.audio.isNullOrEmpty() == false && comment.user?.id == AuthPreferences.instance.currentUid) {
                        onOwnerClick?.invoke(it)
                    }
                    if (comment.audio.isNullOrEmpty() && owner) {
                        onAudioClick?.invoke(it)
                    }
                }
            }

        }

        override fun bind(data: Data) {
            val root = containerView
            val ep_comment = data.comment
            root.findViewById<ImageView>(R.id.imageView_startBalloonImage)
                .load(root.context, R.drawable.vc_donate_comment)
            // A null nickname becomes an empty string here, whereas the comment row prints it
            // through a plain template.
            root.findViewById<TextView>(R.id.textView_whoDonation).text =
                "${ep_comment.user?.nickname ?: ""}님이\n에피소드를 후원하였습니다"
            val timeAgo = ep_comment.timeAgo
            root.findViewById<TextView>(R.id.textView_comment).let {
                // The content view is hidden when the content is null or empty, but its text is
                // still assigned.
                it.visibleOrGone(ep_comment.content.isNullOrEmpty() == false)
                it.text = ep_comment.content
            }
            val audio = ep_comment.audio

            // Without audio the row shows timeAgo; with audio it shows replyTimeAgo instead.
            if (audio.isNullOrEmpty()) {
                // The width is set on every bind because a recycled view may still carry the 1dp
                // width set in the audio branch.
                root.findViewById<ImageView>(R.id.imageView_replyAj)
                    .let { it.layoutParams.width = root.context.dip(16) }
                root.findViewById<TextView>(R.id.textView_timeAgo).text = timeAgo
                // For non-owners only the group is hidden, so the button views are not restyled in
                // that case.
                if (owner) {
                    root.findViewById<Group>(R.id.group_ownerCommentButton).visibility =
                        View.VISIBLE
                    root.findViewById<View>(R.id.view_replyAjArea).backgroundResource =
                        R.drawable.rc_bu_bu_r26
                    root.findViewById<ImageView>(R.id.imageView_replyAj).imageResource =
                        R.drawable.vc_play_button_white
                    root.findViewById<TextView>(R.id.textView_replyAj).textColorResource =
                        R.color.white
                    root.findViewById<TextView>(R.id.textView_replyAj).text = "AJ리플 녹음 하기"

                } else {

                    root.findViewById<Group>(R.id.group_ownerCommentButton).visibility =
                        View.GONE
                }


            } else {
                val replyTimeAgo = ep_comment.replyTimeAgo
                root.findViewById<TextView>(R.id.textView_timeAgo).text = replyTimeAgo


                // With audio the button group is shown whatever the owner flag is.
                root.findViewById<Group>(R.id.group_ownerCommentButton).visibility = View.VISIBLE


                // Clearing first stops a blink left over from a recycled row that was playing;
                // only the selected row restarts it.
                root.findViewById<TextView>(R.id.textView_replyAj).clearAnimation()

                // == uses Data's generated equals over viewType and comment, so a separately built
                // Data with equal fields also counts as selected.
                if (selectedItem == data) {
                    root.findViewById<ImageView>(R.id.imageView_replyAj)
                        .let { it.layoutParams.width = root.context.dip(16) }

                    root.findViewById<View>(R.id.view_replyAjArea).backgroundResource =
                        R.drawable.rc_bu_tr_r26
                    root.findViewById<ImageView>(R.id.imageView_replyAj).imageResource =
                        R.drawable.vc_pause_button_blue
                    root.findViewById<TextView>(R.id.textView_replyAj).textColorResource =
                        R.color.activeColor
                    root.findViewById<TextView>(R.id.textView_replyAj).text = "AJ리플 재생 중 ..."
                    val blinkAnimation =
                        AnimationUtils.loadAnimation(root.context, R.anim.blink)
                    root.findViewById<TextView>(R.id.textView_replyAj).startAnimation(blinkAnimation)
                } else {
                    val commentUser = ep_comment.user?.id
                    val signed = AuthPreferences.instance.currentUid



                    // 본인이 남긴 후원일 때만 아이콘 자리를 넓힌다.
                    root.findViewById<ImageView>(R.id.imageView_replyAj).let {
                        // The null check stops two null ids from counting as a match.
                        if (commentUser != null && commentUser == signed)
                            it.layoutParams.width = root.context.dip(16)
                        else
                            it.layoutParams.width = root.context.dip(1)
                    }
                    root.findViewById<View>(R.id.view_replyAjArea).backgroundResource =
                        R.drawable.rc_bu_bu_r26
                    root.findViewById<ImageView>(R.id.imageView_replyAj).imageResource =
                        R.drawable.vc_play_button_white
                    root.findViewById<TextView>(R.id.textView_replyAj).textColorResource =
                        R.color.white
                    root.findViewById<TextView>(R.id.textView_replyAj).text =
                        "${ep_comment.aj?.nickname ?: ""}님이 AJ리플을 남기셨습니다"
                }
            }
        }
    }


    /**
     * Pairs the row kind with the server comment; being a data class, its equality drives the
     * selectedItem comparison.
     */
    data class Data(
        val viewType: EpisodeKind,
        val comment: Comment_Episode_User_Aj
    ) : ItemModel
}
