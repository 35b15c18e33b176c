/*
 * Shows a list of the user's broadcast stations, one row for each Data item wrapping a
 * Station_Category_User. The adapter creates one row holder type. That holder binds a thumbnail,
 * the title, a nickname-and-category line, two formatted counts and an inactive overlay. A tap on
 * a row is passed to the optional clickListener with the item the holder currently shows.
 */
package com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Station_Category_User
import com.belmerex.podfreeca.model.Category2
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import app.resource.ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyBroadcastingListAdapter_sd constructor(
        private val context: Context
): BaseRecyclerAdapter<MyBroadcastingListAdapter_sd.Data, DataViewHolder<MyBroadcastingListAdapter_sd.Data>>(){

    /**
     * Stays null until a caller sets it; while null, row taps do nothing.
     */
    var clickListener: ((Data) -> Unit)? = null

    /**
     * viewType is ignored, so every row uses the same ItemView layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemView(context, parent)
    }


    /**
     * Declared inner so its click handler can reach the adapter's clickListener.
     */
    inner class ItemView(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_my_broadcast_item, parent, false))
    {
        init {
            // coroutine click listener
            recyclerItemView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container).onClick {
                // Reads data at click time, so a recycled holder reports the item it is currently
                // bound to.
                clickListener?.invoke(data!!)
            }
        }
        override fun bind(data: Data) {
            with(recyclerItemView){
                findViewById<ImageView>(ViewIds.imageView_thumb).load(context, data.station_Category_User.img)
                findViewById<TextView>(ViewIds.textView_title).text = data.station_Category_User.title
                // The category label comes from Category2 looked up by the category id converted
                // to Int, shown as "nickname . label".
                findViewById<TextView>(ViewIds.textView_aj_category).text = "${data.station_Category_User.user!!.nickname} . ${Category2.finder.findByCode(data.station_Category_User.category!!.id.toInt()).label}"
                // "%,d" inserts grouping separators for the default locale, for example 12345
                // becomes "12,345".
                findViewById<TextView>(ViewIds.textView_subscriptionCount).text = String.format("%,d", data.station_Category_User.subscriptions_count)
                findViewById<TextView>(ViewIds.textView_PlayingCount).text =  String.format("%,d", data.station_Category_User.plays_count)
                // Both branches set visibility because holders are reused; otherwise a row would
                // keep the overlay from an inactive item it showed before.
                if(data.station_Category_User.active){
                    findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE
                }else{
                    findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
                }
            }

        }
    }

    /**
     * Implements ItemModel so BaseRecyclerAdapter can hold it as a row item.
     */
    data class Data(var station_Category_User: Station_Category_User): ItemModel
}
