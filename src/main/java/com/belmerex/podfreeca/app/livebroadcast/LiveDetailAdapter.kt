/*
 * Shows a grid of square cards, each holding either a live broadcast or a user who is not
 * broadcasting, and forwards taps to listeners the caller sets. Every item uses one view holder
 * type. The holder sizes its card and wires its click handlers once, when it is created. bind then
 * fills the same views differently for each case. The listeners are read at click time, so they
 * can be assigned before or after items are bound.
 */
package com.belmerex.podfreeca.app.livebroadcast

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Broad
import com.belmerex.podfreeca.component.server.response.Live
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.justOneClick
import app.resource.ViewIds
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import org.jetbrains.anko.dip

class LiveDetailAdapter(private val context: Context) : BaseRecyclerAdapter<LiveDetailAdapter.Data, DataViewHolder<LiveDetailAdapter.Data>>() {

    /**
     * Receives a user id. A card tap sends noLive.user_id, and a name tap sends
     * live.live_station.user_id.
     */
    var userClickListener: ((Long) -> Unit)?=null
    /**
     * Receives the Broad when the card of a live item is tapped.
     */
    var broadClickListener: ((Broad) -> Unit)?=null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LiveDetailViewHolder(context, parent)

    /**
     * bind checks each non-null field in turn. If both fields are set, the noLive block runs
     * second, so its texts and visibilities win, and a card tap fires both listeners.
     */
    data class Data(val noLive: Live? = null, val live: Broad? = null) : ItemModel

    inner class LiveDetailViewHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_live_in_detail_item, parent, false)) {

        init {
            // Square card sized for two columns
            itemView.findViewById<CardView>(ViewIds.cardView).run {
                val layoutParams = layoutParams as RecyclerView.LayoutParams
                // Width and height use the same expression, so the card is square. For example, on
                // a 1080 px screen at density 3, dip(48) is 144, and (1080 - 144) / 2 gives 468 px
                // for each side.
                layoutParams.width = (ScreenUtils.getScreenWidth() - itemView.context.dip(48)) / 2
                layoutParams.height = (ScreenUtils.getScreenWidth() - itemView.context.dip(48)) / 2
                this.layoutParams = layoutParams

            }
            // The handler reads the holder's data property at tap time, so a recycled holder
            // reports the item it currently shows.
            itemView.findViewById<CardView>(ViewIds.cardView).justOneClick {
                data?.live?.let { broadData ->
                    broadClickListener?.invoke(broadData)
                }
                data?.noLive?.user_id?.let { userId ->
                    userClickListener?.invoke(userId)
                }
            }

            itemView.findViewById<TextView>(ViewIds.textView_liveUserName).justOneClick {
                // bind hides this name view for noLive items, so in practice only live items
                // expose this tap.
                data?.live!!.live_station?.user_id?.let { userId ->
                    userClickListener?.invoke(userId)
                }
            }

        }

        override fun bind(data: Data) {
            // Holders are reused, so each branch sets every visibility that the other branch
            // changes. This stops views from a previously bound item showing through.
            itemView.run {
                //獲得跟隨影片轉播資料
                data.live?.run {
                    val imgThumb = live_station?.img_thumb
                    // A missing station and a blank thumbnail both fall back to the default live
                    // image.
                    if (imgThumb.isNullOrEmpty()) {
                        findViewById<ImageView>(ViewIds.imageView_thumb).load(context, R.drawable.ig_live_default)
                    } else {
                        findViewById<ImageView>(ViewIds.imageView_thumb).load(context, imgThumb)
                    }
                    // Swapping spaces for non-breaking spaces keeps the TextView from wrapping the
                    // title at spaces. A null title shows as empty.
                    findViewById<TextView>(ViewIds.textView_title).text = broad_title?.replace(" ", "\u00A0") ?: ""

                    findViewById<TextView>(ViewIds.textView_noLiveSchedule).visibility = View.GONE

                    findViewById<TextView>(ViewIds.textView_liveUserName).visibility = View.VISIBLE
                    // If the station or user is missing, the fixed text "Podfreeca" is shown
                    // instead of a nickname.
                    findViewById<TextView>(ViewIds.textView_liveUserName).text = live_station?.user?.nickname ?: "Podfreeca"

                    findViewById<TextView>(ViewIds.textView_liveViewerCount).visibility = View.VISIBLE

                    findViewById<ImageView>(ViewIds.imageView_liveCountIcon).visibility = View.VISIBLE

                    findViewById<TextView>(ViewIds.textView_liveViewerCount).text = viewer_number.toString()

                    findViewById<TextView>(ViewIds.textView_liveLabel).setBackgroundResource(R.drawable.rc_re_re_r18)

                    findViewById<ImageView>(ViewIds.imageViewIcon).setImageResource(R.drawable.vc_play_button_circle_white)

                }
                //沒有在直播，使用特集資訊取代
                data.noLive?.let { liveData ->
                    val imgThumb = liveData.img_thumb
                    if (imgThumb.isNullOrEmpty()) {
                        findViewById<ImageView>(ViewIds.imageView_thumb).load(context, R.drawable.ig_live_default)
                    } else {
                        findViewById<ImageView>(ViewIds.imageView_thumb).load(context, imgThumb)
                    }

                    // For a user who is not live, the title slot shows the user's name, not a
                    // broadcast title.
                    findViewById<TextView>(ViewIds.textView_title).text = data.noLive.user?.name ?: ""

                    findViewById<TextView>(ViewIds.textView_noLiveSchedule).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textView_noLiveSchedule).text = data.noLive.list_subtitle ?: "Podfreeca"

                    findViewById<TextView>(ViewIds.textView_liveUserName).visibility = View.GONE

                    findViewById<ImageView>(ViewIds.imageView_liveCountIcon).visibility = View.GONE

                    findViewById<TextView>(ViewIds.textView_liveViewerCount).visibility = View.GONE

                    // The label background differs from the live case, so the two kinds of card
                    // can be told apart.
                    findViewById<TextView>(ViewIds.textView_liveLabel).setBackgroundResource(R.drawable.rc_gr_gr_r18)

                    findViewById<ImageView>(ViewIds.imageViewIcon).setImageResource(R.drawable.vc_play_button_home_white)

                }
            }
        }


    }
}
