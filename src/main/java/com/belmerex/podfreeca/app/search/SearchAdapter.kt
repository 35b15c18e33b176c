/*
 * Feeds a RecyclerView of search results in which each row is a SearchItem, and the row's type
 * picks one of six view holders. getViewType turns a row's type into an int code, and
 * onCreateItemViewHolder turns that code back into the matching holder. Each holder's bind then
 * fills its views from the one SearchItem field that its type uses. Holders attach their click
 * listeners once, when created, and on each click look up the adapter's current callback and pass
 * it the last bound row. Four holders share one list-item layout and differ in which controls they
 * show or hide.
 */
package com.belmerex.podfreeca.app.search

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app._common.dialog.EpisodeMoreDialogActivity
import com.belmerex.podfreeca.component.server.response.Broad
import com.belmerex.podfreeca.component.server.response.EpisodeStation
import com.belmerex.podfreeca.component.server.response.Paper
import com.belmerex.podfreeca.component.server.response.StationUser
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick

/** Row holders read their bound row as getData(). */
private fun <D : ItemModel> DataViewHolder<D>.getData(): D? = data

/**
 * Exposes the adapter's items list so that getViewType can read a row by its position.
 */
private fun <D : ItemModel> BaseRecyclerAdapter<D, *>.getItems(): List<D> = items

/**
 * Short name for SearchItem, used as the adapter's item type and as the type that every click
 * callback receives.
 */
private typealias Data = SearchAdapter.SearchItem

/**
 * Holds one optional callback per clickable row kind. Listeners read a callback through its getter
 * when the click happens, not when the holder is created. A callback set or cleared after rows are
 * on screen therefore takes effect on their next click.
 */
class SearchAdapter(private val context: Context) : BaseRecyclerAdapter<Data, DataViewHolder<Data>>() {

    /**
     * Passing null turns section-row clicks into no-ops, because the holder calls the callback
     * with ?.invoke.
     */
    fun setOnSectionClick(callback: ((Data) -> Unit)?) {
        onSectionClick = callback
    }

    fun getOnSectionClick() = onSectionClick

    private var onSectionClick: ((Data) -> Unit)? = null

    fun setOnBroadcastClick(callback: ((Data) -> Unit)?) {
        onBroadcastClick = callback
    }

    fun getOnBroadcastClick() = onBroadcastClick

    private var onBroadcastClick: ((Data) -> Unit)? = null

    /**
     * Fires when the whole episode row is tapped. The card inside the row has its own callback,
     * set through setOnEpisodeCardClick.
     */
    fun setOnEpisodeClick(callback: ((Data) -> Unit)?) {
        onEpisodeClick = callback
    }

    fun getOnEpisodeClick() = onEpisodeClick

    private var onEpisodeClick: ((Data) -> Unit)? = null

    fun setOnEpisodeCardClick(callback: ((Data) -> Unit)?) {
        onEpisodeCardClick = callback
    }

    fun getOnEpisodeCardClick() = onEpisodeCardClick

    private var onEpisodeCardClick: ((Data) -> Unit)? = null

    fun setOnLiveClick(callback: ((Data) -> Unit)?) {
        onLiveClick = callback
    }

    fun getOnLiveClick() = onLiveClick

    private var onLiveClick: ((Data) -> Unit)? = null

    fun setOnPaperClick(callback: ((Data) -> Unit)?) {
        onPaperClick = callback
    }

    fun getOnPaperClick() = onPaperClick

    private var onPaperClick: ((Data) -> Unit)? = null

    /**
     * Empties the result list through the base adapter's clearItems.
     */
    fun reset() = clearItems()

    /**
     * Rebuilds the row type from the code that getViewType returned and creates the holder for it.
     * The when has one branch per SearchItemType, and all six holders receive the adapter's
     * context.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val searchItemType: SearchItemType = SearchItemType.fromCode(viewType)
        return when (searchItemType) {
            SearchItemType.HEADER -> HeaderViewHolder(context, parent)
            SearchItemType.CATEGORY -> SectionViewHolder(context, parent)
            SearchItemType.LIVE -> LiveViewHolder(context, parent)
            SearchItemType.EPISODE -> EpisodeViewHolder(context, parent)
            SearchItemType.BROADCAST -> BroadcastViewHolder(context, parent)
            SearchItemType.PAPER -> PaperViewHolder(context, parent)
        }
    }

    /**
     * The inverse of fromCode in onCreateItemViewHolder. For example, an EPISODE row returns
     * EPISODE's code, which onCreateItemViewHolder maps back to an EpisodeViewHolder. The position
     * must be within getItems().
     */
    override fun getViewType(position: Int): Int {
        val item = getItems()[position]
        return item.type.code
    }

    /**
     * Shows headerText in the header title view. findViewById runs again on every bind.
     */
    inner class HeaderViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_search_haeder, parent, false)) {

        override fun bind(data: Data) {
            val headerTitle = containerView.findViewById<TextView>(R.id.textView_headerTitle)
            headerTitle.text = data.headerText
        }
    }

    inner class SectionViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_search_section_tiem, parent, false)) {

        /**
         * getData()!! assumes the holder has been bound before it can be clicked, because a holder
         * with no bound row throws here.
         */
        init {
            val root = containerView.findViewById<View>(R.id.view_sectionClick)
            root.onClick {
                getOnSectionClick()?.invoke(getData()!!)
            }
        }

        override fun bind(data: Data) {
            val headerTitle = containerView.findViewById<TextView>(R.id.textView_sectionTitle)
            headerTitle.text = data.sectionTitle
        }
    }

    /**
     * Has three click targets. A tap on the row goes to onEpisodeClick, a tap on the card goes to
     * onEpisodeCardClick, and the more icon opens EpisodeMoreDialogActivity directly without any
     * adapter callback.
     */
    inner class EpisodeViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_pod_list_item, parent, false)) {

        init {
            val root = containerView.findViewById<ConstraintLayout>(R.id.constraintLayout_container)
            root.onClick {
                getOnEpisodeClick()?.invoke(getData()!!)
            }

            // The more icon and the card use the throttled click helper, while the row container
            // uses a plain onClick listener.
            containerView.findViewById<ImageView>(R.id.imageView_episodeMore).throttleClicks {
                // Needs both a bound row and a non-null episodeStation. On a row without one, the
                // second !! throws.
                EpisodeMoreDialogActivity.start(context, getData()!!.episodeStation!!)
            }

            containerView.findViewById<CardView>(R.id.cardView).throttleClicks {
                getOnEpisodeCardClick()?.invoke(getData()!!)
            }
        }

        /**
         * Sets views only when both episodeStation and its station are non-null. Otherwise the
         * recycled views keep whatever an earlier row put in them.
         */
        override fun bind(data: Data) {
            val itemView = containerView
            val episodeStation = data.episodeStation
            episodeStation?.let {
                // The thumbnail is the station image, requested at 60dp by 60dp. The title comes
                // from the episode and the subtitle from the station.
                it.station?.let { station ->
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, station.img,
                            width = itemView.context.dip(60),
                            height = itemView.context.dip(60))
                    itemView.findViewById<TextView>(R.id.textView_title).text = it.title
                    itemView.findViewById<TextView>(R.id.textView_sub_title).text = station.title
                    // Deleted episodes get the inactive overlay and lose their play controls
                    if (it.deleted!!) {
                        // A deleted value of null makes the !! above throw, so a bound episode
                        // must carry it.
                        itemView.findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.ivInactive).imageResource = R.drawable.delete_ico
                        itemView.findViewById<View>(R.id.view_episodeBackground).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.imageView_episodePlayButton).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.imageView_episodeMore).visibility = View.GONE
                    } else {
                        // Both branches set every toggled view, so a recycled holder does not keep
                        // a deleted row's overlay or hidden controls.
                        itemView.findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = View.GONE
                        itemView.findViewById<View>(R.id.view_episodeBackground).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.imageView_episodePlayButton).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.imageView_episodeMore).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Uses the episode layout but never shows the play and more controls. A row tap goes to
     * onLiveClick.
     */
    inner class LiveViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_pod_list_item, parent, false)) {

        init {
            val root = containerView.findViewById<ConstraintLayout>(R.id.constraintLayout_container)
            root.onClick {
                getOnLiveClick()?.invoke(getData()!!)
            }
        }

        /**
         * Hides the episode-only controls on every bind, then fills the row from liveBroadcast. If
         * liveBroadcast is null, only the hiding is done.
         */
        override fun bind(data: Data) {
            val itemView = containerView
            itemView.findViewById<View>(R.id.view_episodeBackground).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodePlayButton).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodeMore).visibility = View.GONE

            val broadcast = data.liveBroadcast
            if (broadcast != null) {
                // A live row with a non-null liveBroadcast must also carry live_station, or this
                // line throws.
                val stationSimple = broadcast.live_station!!
                // A null or empty thumbnail falls back to the default live drawable. Otherwise the
                // station thumbnail is loaded at 60dp.
                if (stationSimple.img_thumb.isNullOrEmpty()) {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, R.drawable.ig_live_default)
                } else {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, stationSimple.img_thumb,
                            width = itemView.context.dip(60),
                            height = itemView.context.dip(60))
                }

                itemView.findViewById<TextView>(R.id.textView_title).text = broadcast.broad_title
                // When the station, its user or the nickname is null, the subtitle shows a fixed
                // fallback name instead.
                itemView.findViewById<TextView>(R.id.textView_sub_title).text = broadcast.live_station?.user?.nickname
                        ?: "podfreeca"
            }
        }
    }

    /**
     * Binds from stationUser and sends row taps to onBroadcastClick.
     */
    inner class BroadcastViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_pod_list_item, parent, false)) {

        init {
            val root = containerView.findViewById<ConstraintLayout>(R.id.constraintLayout_container)
            root.onClick {
                getOnBroadcastClick()?.invoke(getData()!!)
            }
        }

        override fun bind(data: Data) {
            val itemView = containerView
            itemView.findViewById<View>(R.id.view_episodeBackground).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodePlayButton).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodeMore).visibility = View.GONE
            val broadcast = data.stationUser
            if (broadcast != null) {
                // "NoLiveImage" marks a missing image; the default live image is shown instead
                if (broadcast.img == "NoLiveImage") {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, R.drawable.ig_live_default)
                } else {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, broadcast.img,
                            width = itemView.context.dip(60),
                            height = itemView.context.dip(60))
                }

                itemView.findViewById<TextView>(R.id.textView_title).text = broadcast.title
                // The subtitle is the user's nickname, which is null when there is no user.
                itemView.findViewById<TextView>(R.id.textView_sub_title).text = broadcast.user?.nickname
                // Both branches set the overlay's visibility. An inactive station shows the
                // overlay with the hide icon, while deleted episodes use the delete icon.
                if (broadcast.active) {
                    itemView.findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = View.GONE
                } else {
                    itemView.findViewById<FrameLayout>(R.id.frameLayout_inactive).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.ivInactive).imageResource = R.drawable.hide_ico
                }
            }
        }
    }

    /**
     * Binds from paper and sends row taps to onPaperClick. It hides the same episode-only controls
     * as the live and broadcast holders.
     */
    inner class PaperViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_pod_list_item, parent, false)) {

        init {
            val root = containerView.findViewById<ConstraintLayout>(R.id.constraintLayout_container)
            root.onClick {
                getOnPaperClick()?.invoke(getData()!!)
            }
        }

        override fun bind(data: Data) {
            val itemView = containerView
            itemView.findViewById<View>(R.id.view_episodeBackground).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodePlayButton).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.imageView_episodeMore).visibility = View.GONE
            val paper = data.paper
            if (paper != null) {
                // Applies the same image sentinel check as the broadcast holder: the sentinel
                // shows the default live drawable, and any other value is loaded at 60dp.
                if (paper.img == "NoLiveImage") {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, R.drawable.ig_live_default)
                } else {
                    itemView.findViewById<ImageView>(R.id.imageView_thumb).load(itemView.context, paper.img,
                            width = itemView.context.dip(60),
                            height = itemView.context.dip(60))
                }

                itemView.findViewById<TextView>(R.id.textView_title).text = paper.title
                // The subtitle shows the paper's description instead of a user or station name.
                itemView.findViewById<TextView>(R.id.textView_sub_title).text = paper.description
            }
        }
    }

    /**
     * Every field except type is optional, and each row type fills only the field its holder
     * reads. HEADER reads headerText, CATEGORY reads sectionTitle, LIVE reads liveBroadcast,
     * EPISODE reads episodeStation, BROADCAST reads stationUser and PAPER reads paper.
     */
    data class SearchItem(val type: SearchItemType, val order: Int = 0, val headerText:String? = null, val sectionTitle:String? = null, val liveBroadcast: Broad? = null, val episodeStation: EpisodeStation? = null, val paper: Paper? = null, val stationUser: StationUser? = null) : ItemModel {
        /**
         * Java form: every field, then the mask and marker of a defaults call, both ignored since
         * Java passes null for each field it leaves out.
         */
        constructor(type: SearchItemType, order: Int, headerText: String?, sectionTitle: String?, liveBroadcast: Broad?,
                    episodeStation: EpisodeStation?, paper: Paper?, stationUser: StationUser?, mask: Int, marker: Any?)
                : this(type, order, headerText, sectionTitle, liveBroadcast, episodeStation, paper, stationUser)
    }
}
