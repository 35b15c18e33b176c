/*
 * A RecyclerView adapter lists sponsorship replies, one row per SponType_User_Aj_Station_Sponable,
 * showing the station image as a circle and the aj nickname. ReplyViewHolder is an inner class, so
 * each holder reads the adapter's clickListener and selected fields directly. Tapping a row's
 * thumbnail hands its item to clickListener, and bind compares each item with selected to pick the
 * play or pause icon. selected has no setter, so a row shows a change only when it is bound again.
 */
package com.belmerex.podfreeca.app.sponreply

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.base.module.loadCircle
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class SponReplyAdapter(
        private val context:Context
) : BaseRecyclerAdapter<SponReplyAdapter.ReplyItem, DataViewHolder<SponReplyAdapter.ReplyItem>>() {


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The parent is used only for layout params during inflation; attachToRoot is false
        // because RecyclerView attaches the view itself.
        return ReplyViewHolder(context,parent)
    }

    /**
     * As a data class, ReplyItem makes selected==data compare the wrapped value, so an equal
     * instance also shows as selected.
     */
    data class ReplyItem(
            val sponType: SponType_User_Aj_Station_Sponable
    ) :ItemModel


    /**
     * Receives the item whose thumbnail was tapped; while null, taps do nothing.
     */
    var clickListener:((ReplyItem) -> Unit)? =null

    // item whose play control shows the pause state
    var selected: ReplyItem? = null


    inner class ReplyViewHolder(
            context:Context,parent:ViewGroup
    ):DataViewHolder<ReplyItem>(context,LayoutInflater.from(context).inflate(R.layout.layout_aj_spon_reply_item,parent,false)){

        init {
            containerView
                    .findViewById<ImageView>(R.id.imageView_thumb)
                    .onClick {
                        // Reads data when the tap happens rather than when the listener is set, so
                        // a recycled holder reports the item it currently shows.
                        clickListener?.invoke(data!!)
                    }
        }

        override fun bind(data: ReplyItem) {

            containerView.apply {
                // station is nullable, so station?.img passes null to loadCircle when there is no
                // station.
                val station = data.sponType.station
                val aj = data.sponType.aj

                // portrait
                find<ImageView>(R.id.imageView_thumb)
                        .loadCircle(context,station?.img)


                // portrait background
                find<ImageView>(R.id.imageView_back)
                        .loadCircle(
                                context,
                                R.drawable.cc_bu_bu_alpha
                        )

                // aj
                find<TextView>(R.id.textView_ajName)
                        .text = aj!!.nickname
                // portrait playControl
                if (selected==data) {
                    // Both branches set the icon and the padding, so a recycled view never keeps
                    // the previous row's state; the pause icon gets 1 dp of padding and the play
                    // icon 7 dp.
                    find<ImageView>(R.id.imageView_play_pause)
                            .setImageResource(R.drawable.vc_pause_button_circle)

                    find<ImageView>(R.id.imageView_play_pause)
                            .setPadding(dip(1),dip(1),dip(1),dip(1))
                }else {
                    find<ImageView>(R.id.imageView_play_pause)
                            .setImageResource(R.drawable.vc_play_button_circle_white)

                    find<ImageView>(R.id.imageView_play_pause)
                            .setPadding(dip(7),dip(7),dip(7),dip(7))
                }
            }
        }

    }



}
