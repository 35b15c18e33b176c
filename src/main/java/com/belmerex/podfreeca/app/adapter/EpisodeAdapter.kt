/*
 * Lists broadcast episodes, each row with play and download buttons. EpisodeItem carries the
 * episode with its station plus whether a download file already exists. EpisodeViewHolder wires
 * the buttons once when it is created and fills the texts on each bind. Button taps go to listener
 * lambdas stored on the adapter and looked up at tap time, so they can be set or replaced after
 * rows exist.
 */
package com.belmerex.podfreeca.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.adapter.DataAdapter
import app.adapter.ItemViewHolder
import app.adapter.ListItem
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable
import org.jetbrains.anko.sdk27.coroutines.onClick

class EpisodeAdapter : DataAdapter<EpisodeAdapter.EpisodeItem, ItemViewHolder<EpisodeAdapter.EpisodeItem>>() {

    /**
     * Holds one row; episodeStation defaults to null but onBound requires it to be set, and
     * historyable is private and not read by the holder.
     */
    data class EpisodeItem(

        val episodeStation: EpisodeStation? = null,
        private val historyable: HistoryType_User_Aj_Station_Historyable? = null,
        val existDownloadFile: Boolean = false,

        ) : ListItem {
        override fun toString(): String =
            "Data(episodeStation=$episodeStation, historyType_User_Aj_Station_Historyable=$historyable, existDownloadFile=$existDownloadFile)"
    }

    /**
     * A null listener makes the matching button tap do nothing.
     */
    private var onPlayClick: ((EpisodeItem) -> Unit)? = null
    private var onDownloadClick: ((EpisodeItem) -> Unit)? = null


    fun setOnDownloadClickListener(listener: ((EpisodeItem) -> Unit)?) {
        onDownloadClick = listener
    }

    fun setOnPlayClickListener(listener: ((EpisodeItem) -> Unit)?) {
        onPlayClick = listener
    }

    fun getOnDownloadClickListener(): ((EpisodeItem) -> Unit)? {
        return onDownloadClick
    }

    fun getOnPlayClickListener(): ((EpisodeItem) -> Unit)? {
        return onPlayClick
    }

    override fun createView(parent: ViewGroup, viewType: Int): ItemViewHolder<EpisodeAdapter.EpisodeItem> {
        return EpisodeViewHolder(parent)
    }

    inner class EpisodeViewHolder(parent: ViewGroup) : ItemViewHolder<EpisodeItem>(parent, R.layout.layout_broadcast_episode_item_01) {


        /**
         * Click handlers are attached once per holder and read data only when tapped, so a
         * recycled holder acts on the item it is currently bound to.
         */
        init {
            itemView.findViewById<ImageView>(ViewIds.imageView_episodePlay).onClick {
                getOnPlayClickListener()?.invoke(data)
            }

            itemView.findViewById<ImageView>(ViewIds.imageView_episodeDown).onClick {
                // An item flagged as already downloaded shows a toast and never reaches the
                // download listener.
                if (data.existDownloadFile)
                    Toast.makeText(itemView.context, "이미 다운로드 하셨습니다", Toast.LENGTH_SHORT).show()
                else
                    getOnDownloadClickListener()?.invoke(data)
            }

        }

        /**
         * Every field here is read through episodeStation!!, so binding an item without one throws
         * a NullPointerException.
         */
        override fun onBound() {
            val title = itemView.findViewById<TextView>(ViewIds.textView_title)
            title.text = data.episodeStation!!.title

            val broadName = itemView.findViewById<TextView>(ViewIds.textView_broadName)
            broadName.text = data.episodeStation!!.station?.title

            val viewDate = itemView.findViewById<TextView>(ViewIds.textView_date)
            viewDate.text = data.episodeStation!!.created_at

            val viewPlayCount = itemView.findViewById<TextView>(ViewIds.textView_playCount)
            // %,d inserts grouping separators for the default locale, e.g. 1234567 becomes
            // "1,234,567".
            viewPlayCount.text = "${String.format("%,d", data.episodeStation!!.plays_count)}"

            val viewLike = itemView.findViewById<TextView>(ViewIds.textView_like)
            viewLike.text = "좋아요 ${data.episodeStation!!.likes_count}"

            // Both buttons are made visible on every bind so a reused holder does not keep an
            // earlier visibility.
            itemView.findViewById<ImageView>(ViewIds.imageView_episodePlay).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imageView_episodeDown).visibility = View.VISIBLE

        }

    }
}
