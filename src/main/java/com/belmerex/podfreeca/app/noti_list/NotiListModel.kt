/*
 * Adapts a list of notification records into RecyclerView rows that all use the same item layout,
 * filled according to each record's push type. The adapter gives every new row an inner holder.
 * The holder registers its click handler once, when it is created, and reports the row's current
 * record through the adapter's shared clickListener. On each bind the holder first makes the
 * rectangular card and both circular thumbnails visible. It then hides whichever of them the push
 * type does not use, loads the thumbnail and picks the type icon, and an episode or station flag
 * can finally override that icon.
 */
package com.belmerex.podfreeca.app.noti_list

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import app.resource.ViewIds
import com.belmerex.base.module.load
import com.belmerex.base.module.loadCircle
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.fcm.PushType
import org.jetbrains.anko.sdk27.coroutines.onClick

class NotiListModel(private val context: Context) : BaseRecyclerAdapter<NotiListModel.Data, DataViewHolder<NotiListModel.Data>>() {
    /**
     * Read only when a row is tapped, so a listener assigned after rows exist still takes effect;
     * while it is null, taps do nothing.
     */
    var clickListener: ((item: Data) -> Unit)? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets the same holder and layout.
        return NotiViewHolder(context, parent)
    }

    /**
     * Declared inner so the click handler can reach the adapter's clickListener.
     */
    inner class NotiViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_noti_list_item, parent, false)) {
        init {
            val constraintLayout: ConstraintLayout = containerView.findViewById(ViewIds.constraintLayout_container)
            // Registered once per holder rather than on each bind, so a tap reports whatever
            // record the holder holds at that moment; data!! throws if the holder's data is still
            // null.
            constraintLayout.onClick {
                clickListener?.invoke(data!!)
            }
        }

        override fun bind(data: Data) {
            val textViewTitle: TextView = containerView.findViewById(ViewIds.textView_title)
            textViewTitle.text = data.title

            val textViewSubTitle: TextView = containerView.findViewById(ViewIds.textView_sub_title)
            textViewSubTitle.text = data.subTitle

            // Visibility is reset on every bind because holders are recycled: a row last bound as
            // NEW_EPISODE would otherwise keep its circles hidden, and a reply row would keep its
            // card hidden.
            val cardViewRectThumb: CardView = containerView.findViewById(ViewIds.cardView_rect)
            cardViewRectThumb.visibility = View.VISIBLE

            val imageViewCircleThumb: ImageView = containerView.findViewById(ViewIds.imageView_circleThumb)
            imageViewCircleThumb.visibility = View.VISIBLE

            val imageViewCircleThumbBlue: ImageView = containerView.findViewById(ViewIds.imageView_circleThumb_blue)
            imageViewCircleThumbBlue.visibility = View.VISIBLE

            // NEW_EPISODE shows the rectangular thumbnail and hides both circles; the reply,
            // donation and comment types hide the card, load the circular thumbnail and leave the
            // blue circle visible. Any other type loads nothing and sets no icon, so the recycled
            // view keeps its previous image.
            when (data.type) {
                PushType.NEW_EPISODE -> {
                    imageViewCircleThumb.visibility = View.INVISIBLE
                    imageViewCircleThumbBlue.visibility = View.INVISIBLE

                    val imageViewRectThumb: ImageView = containerView.findViewById(ViewIds.imageView_rectThumb)
                    imageViewRectThumb.load(containerView.context, data.thumbUrl)

                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.vc_noti_new_episode)
                }
                PushType.AJ_REPLY -> {
                    cardViewRectThumb.visibility = View.INVISIBLE

                    imageViewCircleThumb.loadCircle(containerView.context, data.thumbUrl)

                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.vc_noti_aj_reply)
                }
                PushType.AJ_AUDIO_REPLY
                -> {
                    cardViewRectThumb.visibility = View.INVISIBLE

                    imageViewCircleThumb.loadCircle(containerView.context, data.thumbUrl)

                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.vc_noti_audio_reply)
                }
                PushType.THANKS_DONATION_S,
                PushType.THANKS_DONATION_E
                -> {
                    cardViewRectThumb.visibility = View.INVISIBLE

                    imageViewCircleThumb.loadCircle(containerView.context, data.thumbUrl)

                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.vc_noti_thx_donation)

                }
                // Uses the same icon as AJ_REPLY.
                PushType.USER_COMMENT
                -> {
                    cardViewRectThumb.visibility = View.INVISIBLE

                    imageViewCircleThumb.loadCircle(containerView.context, data.thumbUrl)

                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.vc_noti_aj_reply)
                }
                else -> {
                }
            }

            // A deleted episode or an inactive station replaces the type icon
            when {
                // episodeDeleted is checked first, so a record that is both deleted and inactive
                // gets delete_ico. When neither flag applies, the icon set by the type branch
                // stays.
                data.episodeDeleted -> {
                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.delete_ico)
                }

                !data.stationActive -> {
                    val imageViewNotiTypeIcon: ImageView = containerView.findViewById(ViewIds.imageView_notiTypeIcon)
                    imageViewNotiTypeIcon.setImageResource(R.drawable.hide_ico)
                }
            }
        }
    }

    /**
     * The holder never reads scheme; it reaches the owner only as part of the item passed to
     * clickListener.
     */
    data class Data(
            val title: String,
            val subTitle: String,
            val thumbUrl: String,
            val type: PushType,
            val scheme: String,
            val episodeDeleted: Boolean,
            val stationActive: Boolean
    ) : ItemModel
}
