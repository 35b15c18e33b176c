/*
 * Shows a list of donations in a RecyclerView, one inflated row per item. The adapter builds a
 * DonationItemView for each row. bind fills the thumbnail, the back image, the nickname and the
 * formatted cash amount, and shows a marker while the donation has no audio. A tap on any row
 * fires clickListener with no arguments, so the callback can't tell which row was tapped.
 */
package com.belmerex.podfreeca.app.broadcast.section

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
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
import com.belmerex.base.module.loadCircle
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.SponType_User_Aj_Station_Sponable
import org.jetbrains.anko.sdk27.coroutines.onClick

class DonationSectionAdapter(private val context: Context) :
        BaseRecyclerAdapter<DonationSectionAdapter.DonationData, DataViewHolder<DonationSectionAdapter.DonationData>>() {

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DonationItemView(context, parent)
    }

    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    var clickListener: (() -> Unit)? = null

    inner class DonationItemView(context: Context, parent: ViewGroup) :
            DataViewHolder<DonationData>(context, LayoutInflater.from(context).inflate(R.layout.layout_donation_section_item, parent, false)) {

        init {
            // Coroutine click handler on the item container
            recyclerItemView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container)
                .onClick { _ ->
                    clickListener?.invoke()
                }
        }

        /**
         * The lint warning is suppressed because the amount text joins a formatted number with a
         * literal suffix instead of using a string resource.
         */
        @SuppressLint("SetTextI18n")
        override fun bind(data: DonationData) {
            recyclerItemView.apply {
                // Both images are set on every bind, so a recycled row never shows the previous
                // row's pictures.
                findViewById<ImageView>(ViewIds.imageView_thumb).loadCircle(context, data.sponTypeUserAjStationSponable.station?.img)
                findViewById<ImageView>(ViewIds.imageView_back).loadCircle(context, R.drawable.cc_bu_bu_alpha)
                // A missing user or nickname writes empty text rather than leaving the recycled
                // row's old name.
                findViewById<TextView>(ViewIds.textView_userName).text = data.sponTypeUserAjStationSponable.user?.nickname ?: ""
                // A missing sponable or cash falls back to 0. The "%,d" format adds the default
                // locale's grouping, so 12000 becomes "12,000" in a comma-grouping locale,
                // followed by the suffix.
                findViewById<TextView>(ViewIds.textView_donationMoney).text =
                        ("${String.format("%,d", data.sponTypeUserAjStationSponable.sponable?.cash ?: 0)} 별풍선")

                // The "new" marker stays visible while the donation has no audio
                if (data.sponTypeUserAjStationSponable.sponable?.audio == null || data.sponTypeUserAjStationSponable.sponable?.audio.orEmpty().isEmpty()) {
                    // Both branches set the visibility so recycled rows don't carry over the
                    // marker.
                    findViewById<ImageView>(ViewIds.imageView_new).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.imageView_new).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Wraps one server donation record so the base adapter can hold it as an item model.
     */
    data class DonationData(val sponTypeUserAjStationSponable: SponType_User_Aj_Station_Sponable) : ItemModel
}
