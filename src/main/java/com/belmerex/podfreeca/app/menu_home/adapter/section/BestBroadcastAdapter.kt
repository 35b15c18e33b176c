/*
 * A RecyclerView adapter in which each row shows up to three ranked stations side by side: slot 01
 * is always filled, and slots 02 and 03 are optional. Each view holder sets its three click
 * listeners once, in init. Each listener reads the bound data only when it is tapped, and passes
 * that station's id to onItemClick if the station is active. bind fills in the image, title, rank
 * and inactive overlay for each slot, and hides the slots that have no station.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Station
import kotlinx.android.synthetic.main.layout_best_broadcast_item.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class BestBroadcastAdapter(private val context: Context) : BaseRecyclerAdapter<BestBroadcastAdapter.Data, DataViewHolder<BestBroadcastAdapter.Data>>() {

  /**
   * Receives the id of the tapped station. While it is null, taps do nothing.
   */
  var onItemClick: ((Long) -> Unit)? = null

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemView(context, parent)

  /**
   * One row of up to three stations. The station_0N fields are paired with the rank_0N fields of
   * the same number, and slots 02 and 03 stay null when the row holds fewer stations.
   */
  data class Data (
    var rank_01 : Int,
    var rank_02 : Int?=null,
    var rank_03 : Int?=null,
    var station_01 : Station,
    var station_02 : Station?=null,
    var station_03 : Station?=null) : ItemModel

  /**
   * Declared inner so that the click handlers can reach the adapter's onItemClick.
   */
  inner class ItemView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_best_broadcast_item, parent, false)) {
    init {
      // Only active stations react to clicks
      recyclerItemView.view_clickArea_01.onClick {
        // data!! is read at tap time rather than when the listener is created, so the listener
        // acts on whatever row the holder shows at that moment.
        if (data!!.station_01.active)
          onItemClick?.invoke(data!!.station_01.id)
      }
      recyclerItemView.view_clickArea_02.onClick {
        // The comparison with true treats a missing station as inactive, so the !! on the next
        // line runs only when station_02 exists.
        if (data!!.station_02?.active == true)
          onItemClick?.invoke(data!!.station_02!!.id)
      }
      recyclerItemView.view_clickArea_03.onClick {
        if (data!!.station_03?.active == true)
          onItemClick?.invoke(data!!.station_03!!.id)
      }
    }
    override fun bind(data: Data) {
      recyclerItemView.imageView_main_01.load(recyclerItemView.context, data.station_01.img)
      recyclerItemView.imageView_main_02.load(recyclerItemView.context, data.station_02?.img)
      recyclerItemView.imageView_main_03.load(recyclerItemView.context, data.station_03?.img)
      // The inactive overlay is shown unless the station is active
      recyclerItemView.frameLayout_inactive_01.visibility = if (data.station_01.active) View.GONE else View.VISIBLE
      // A null station also gets the overlay set to VISIBLE, but its whole group is hidden further
      // down.
      recyclerItemView.frameLayout_inactive_02.visibility = if (data.station_02?.active == true) View.GONE else View.VISIBLE
      recyclerItemView.frameLayout_inactive_03.visibility = if (data.station_03?.active == true) View.GONE else View.VISIBLE
      recyclerItemView.textView_episode_title__01.text = data.station_01.title
      recyclerItemView.textView_episode_title__02.text = data.station_02?.title
      recyclerItemView.textView_episode_title__03.text = data.station_03?.title
      // The rank number is followed by the 위 suffix, so a rank_01 of 3 shows as "3위".
      recyclerItemView.textView_rank_01.text = "${data.rank_01}위"
      recyclerItemView.textView_rank_02.text = "${data.rank_02}위"
      recyclerItemView.textView_rank_03.text = "${data.rank_03}위"
      // Hiding the group removes slot 02 when it has no station, so a row with one station shows a
      // single item.
      recyclerItemView.group_02.visibility = if (data.station_02 == null) View.GONE else View.VISIBLE
      recyclerItemView.group_03.visibility = if (data.station_03 == null) View.GONE else View.VISIBLE
    }

  }


}
