/*
 * Feeds a RecyclerView of live-station cards, where each row is either a running broadcast (Broad)
 * or a station that is not broadcasting (Live). onCreateItemViewHolder builds one BroadViewHolder
 * per row whatever the view type, and bind switches images, labels and visibilities of the same
 * view between the two kinds. Taps go back to the caller through two nullable callbacks set with
 * the listener setters. The holders read these callbacks when a tap happens, so listeners can be
 * set or replaced after rows already exist.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Broad
import com.belmerex.podfreeca.component.server.response.Live
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlinx.android.synthetic.main.layout_live_broad_item.view.*
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel

class ContextState(private val context: Context): BaseRecyclerAdapter<ContextState.Data, DataViewHolder<ContextState.Data>>() {



    // noLive: a station without a running broadcast, live: a running broadcast
    data class Data(var noLive: Live? = null, var live: Broad? = null):ItemModel

    /**
     * Invoked with the row's Broad when a card holding a running broadcast is tapped; while null,
     * such taps do nothing.
     */
    var onBroadClick: ((Broad) -> Unit)? = null
        private set

    /**
     * Invoked with a user id taken from the station of either kind of row; while null, such taps
     * do nothing.
     */
    var onUserClick: ((Long) -> Unit)? = null
        private set

    fun setOnUserClickListener(listener: ((Long) -> Unit)?){
        onUserClick = listener
    }

    fun setOnBroadClickListener(listener: ((Broad) -> Unit)?) {
        onBroadClick = listener
    }

    inner class BroadViewHolder(context: Context, parent: ViewGroup)
        :DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_live_broad_item, parent, false)) {

        init {
            with(containerView) {
                // a running broadcast opens the broadcast, otherwise the station's user
                cardView.onClick {
                    // A row holding both values reports only the broadcast; a station row whose
                    // user_id is null triggers nothing.
                    if (data?.live != null) {
                        onBroadClick?.invoke(data!!.live!!)
                    } else if (data?.noLive?.user_id != null) {
                        onUserClick?.invoke(data?.noLive!!.user_id!!)
                    }
                }
                // Uses data.live with !!, which relies on this name view being tappable only on
                // broadcast rows, since bind hides it (GONE) for station rows.
                textView_liveUserName.throttleClicks {
                    if (data?.live!!.live_station?.user_id != null) {
                        onUserClick?.invoke(data?.live!!.live_station?.user_id!!)
                    }
                }
            }
        }

        override fun bind(data: Data) {
            with(containerView){
                // The two branches are separate ifs, not if/else; when an item carries both
                // values, the station branch runs second and its texts and visibilities are what
                // show.
                if (data.live != null) {
                    val broad = data.live!!
                    // A null or empty thumbnail URL falls back to the bundled default image.
                    if (broad.live_station?.img_thumb.isNullOrEmpty()) {
                        imageView_thumb.load(context, R.drawable.ig_live_default)
                    } else {
                        imageView_thumb.load(context, broad.live_station?.img_thumb!!)
                    }
                    // Spaces become U+00A0 no-break spaces so the TextView does not wrap the title
                    // at word gaps.
                    textView_title.text = broad.broad_title?.replace(" ", "\u00A0") ?: ""
                    textView_noLiveSchedule.visibility = View.GONE
                    textView_liveUserName.visibility = View.VISIBLE
                    textView_liveUserName.text = broad.live_station?.user?.nickname ?: "CastHub"

                    textView_liveViewerCount.visibility = View.VISIBLE
                    imageView_liveCountIcon.visibility = View.VISIBLE
                    textView_liveViewerCount.text = broad.viewer_number.toString()
                    textView_liveLabel.setBackgroundResource(R.drawable.rc_re_re_r18)
                    imageViewIcon.setImageResource(R.drawable.vc_play_button_circle_white)
                }
                if (data.noLive != null) {
                    val live = data.noLive!!
                    if (live.img_thumb.isNullOrEmpty()) {
                        imageView_thumb.load(context, R.drawable.ig_live_default)
                    } else {
                        imageView_thumb.load(context, live.img_thumb)
                    }
                    textView_title.text = live.user?.name ?: ""
                    textView_noLiveSchedule.visibility = View.VISIBLE
                    textView_noLiveSchedule.text = live.list_subtitle?:"CastHub"
                    textView_liveUserName.visibility = View.GONE

                    imageView_liveCountIcon.visibility = View.GONE
                    textView_liveViewerCount.visibility = View.GONE
                    textView_liveLabel.setBackgroundResource(R.drawable.rc_gr_gr_r18)
                    imageViewIcon.setImageResource(R.drawable.vc_play_button_home_white)
                }
            }
        }
    }


    /**
     * viewType is ignored: every row gets the same holder, and only bind tells the two kinds
     * apart.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BroadViewHolder(context, parent)
    }
}
