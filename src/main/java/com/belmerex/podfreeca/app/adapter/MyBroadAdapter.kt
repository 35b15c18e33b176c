/*
 * Shows the user's own broadcast stations in a list with a header and an optional loading footer.
 * DataViewHolder binds each station to a thumbnail, a title, a category label, three count texts
 * and an inactive overlay. The header's new-broadcast button forwards taps to onHeaderClick, and
 * setFooterEnabled adds or removes the footer and sends the matching change notification.
 */
package com.belmerex.podfreeca.app.adapter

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
import com.belmerex.podfreeca.util.SpanUtils
import app.adapter.BaseAdapter
import app.adapter.ItemViewHolder
import app.adapter.ListItem
import app.resource.ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyBroadAdapter : BaseAdapter<MyBroadAdapter.AdapterItem, ItemViewHolder<MyBroadAdapter.AdapterItem>>() {

    /**
     * Set by the owner to react to the header's new-broadcast button; while it is null, taps do
     * nothing.
     */
    var onHeaderClick: (() -> Unit)? = null

    data class AdapterItem(val station_Category_User: Station_Category_User) : ListItem

    inner class DataViewHolder(
        parent: ViewGroup
    ) : ItemViewHolder<AdapterItem>(parent, R.layout.layout_my_broadcast_item_01) {
        /**
         * Runs on every bind and rewrites every view from data, because a recycled holder still
         * shows the previous row's values.
         */
        override fun onBound() {
            itemView.findViewById<ImageView>(ViewIds.imageView_thumb).load(itemView.context, data.station_Category_User.img)

            itemView.findViewById<TextView>(ViewIds.textView_title).text = data.station_Category_User.title
            // The category id is narrowed to Int and looked up in Category2; category must be
            // non-null, because the !! throws otherwise.
            itemView.findViewById<TextView>(ViewIds.textView_category).text =
                Category2.finder.findByCode(data.station_Category_User.category!!.id.toInt()).label.toString()

            // Counts use a grouping separator from the default locale, so 12345 becomes 12,345 in
            // an English locale; the trailing spaces and a white_02 bar separate this figure from
            // the next.
            itemView.findViewById<TextView>(ViewIds.textView_subscriptionCount).text = SpanUtils.concat(
                SpanUtils.span(
                    "\uc990\uaca8\ucc3e\uae30 " + String.format(
                        "%,d", data.station_Category_User.subscriptions_count
                    ) + "    "
                ),
                SpanUtils.span("|", color = R.color.white_02)
            )

            itemView.findViewById<TextView>(ViewIds.textView_playingCount).text = SpanUtils.concat(
                SpanUtils.span(
                    "    \uc7ac\uc0dd " + String.format(
                        "%,d", data.station_Category_User.plays_count
                    ) + "    "
                ),
                SpanUtils.span("|", color = R.color.white_02)
            )

            // This is the last figure in the row, so it has leading padding but no bar after it.
            itemView.findViewById<TextView>(ViewIds.textView_likes).text = SpanUtils.concat(
                SpanUtils.span(
                    "   \uc88b\uc544\uc694 " + String.format(
                        "%,d", data.station_Category_User.likes_count
                    )
                )
            )

            // Both branches are needed, so that a recycled view that showed an inactive station
            // hides the overlay again when it is bound to an active one.
            if (data.station_Category_User.active) {
                itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.GONE
            } else {
                itemView.findViewById<FrameLayout>(ViewIds.frameLayout_inactive).visibility = View.VISIBLE
            }

        }
    }

    override fun createView(parent: ViewGroup, viewType: Int): ItemViewHolder<AdapterItem> {
        return DataViewHolder(parent)
    }

    private var footerEnabled: Boolean = true

    override fun hasFooter(): Boolean = footerEnabled
    /**
     * Does nothing when the state is unchanged, so no insert or removal is reported without a real
     * change; the flag is switched before notifying, so itemCount is read in the new state.
     */
    fun setFooterEnabled(enabled: Boolean) {
        if (footerEnabled != enabled) {
            footerEnabled = enabled
            if (enabled) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_my_broadcast_header, parent, false).apply {
                // The click handler runs as a coroutine on the main dispatcher
                findViewById<View>(R.id.textView_newBroad).onClick {
                    onHeaderClick?.invoke()
                }
            }
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_loading_footer, parent, false)
    }

}
