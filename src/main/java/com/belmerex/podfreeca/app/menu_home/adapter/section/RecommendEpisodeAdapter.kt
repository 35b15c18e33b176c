/*
 * Feeds a RecyclerView with recommended episodes, one card per Data item, each pairing a station
 * thumbnail URL with its EpisodeStation. Every row uses the same layout whatever its view type.
 * Each holder wires its click handlers once in init and fills the thumbnail, title and station
 * title in bind. Taps go out through playListener for the inner container and detailListener for
 * the card, which the owner sets after construction; when a listener is unset, its taps do
 * nothing.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import app.adapter.ItemModel
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.resource.ViewIds
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import org.jetbrains.anko.sdk27.coroutines.onClick

class RecommendEpisodeAdapter constructor(
    private val context: Context
) : BaseRecyclerAdapter<RecommendEpisodeAdapter.Data, DataViewHolder<RecommendEpisodeAdapter.Data>>() {

    data class Data constructor(val stationThumbImgUrl : String, val episodeStation : EpisodeStation) : ItemModel

    var playListener : ((EpisodeStation)->Unit)? = null
    var detailListener : ((EpisodeStation)->Unit)? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return this.EpisodeViewHolder(this.context, parent)
    }

    inner class EpisodeViewHolder constructor(context: Context, parent: ViewGroup) : DataViewHolder<Data>(
        context,
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_episode_item, parent, false)
    ) {
        /**
         * Handlers are attached once per holder and read data when tapped, so they act on
         * whichever item the holder shows at that moment; data!! assumes no tap comes before a
         * bind.
         */
        init {
            val playContainer = this.containerView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_recommendContainer)
            playContainer.onClick {
                this@RecommendEpisodeAdapter.playListener?.invoke(data!!.episodeStation)
            }

            val cardView = this.containerView.findViewById<CardView>(ViewIds.cardView)
            cardView.throttleClicks() {
                this@RecommendEpisodeAdapter.detailListener?.invoke(data!!.episodeStation)
            }
        }

        override fun bind(data: Data) {
            val thumb = this.containerView.findViewById<ImageView>(ViewIds.imageView_thumb)
            thumb.load(this.containerView.context, data.stationThumbImgUrl)

            val title = this.containerView.findViewById<TextView>(ViewIds.textView_title)
            // Non-breaking spaces keep the title from wrapping between words
            title.text = data.episodeStation.title.replace(" ", "\u00A0")

            val subTitle = this.containerView.findViewById<TextView>(ViewIds.textView_sub_title)
            // A station without a title leaves the subtitle empty instead of showing "null".
            subTitle.text = data.episodeStation.station?.title ?: ""
        }
    }
}
