/*
 * Shows a horizontal pager of images, one page per Data item, where each page is either a server
 * banner or a native ad, depending on adMode. headerMode switches each page between a card-framed
 * image sized to the screen and a header image loaded at its natural size. Callers fill the list
 * with clearItems and addItem; neither method notifies the pager, so the caller must notify it
 * before getCount reflects the change.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.shimmer.ShimmerFrameLayout
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Banner_Station
import com.belmerex.podfreeca.util.ScreenUtils
import com.tnkfactory.ad.NativeAdItem
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * adMode decides which Data field every page reads, so in banner mode each item needs a
 * bannerStation and in ad mode each needs an adItem, or the !! calls throw.
 */
class HeaderImagePagerAdapter(private var adMode: Boolean = false, private var headerMode: Boolean = false) : PagerAdapter() {

    private val items = ArrayList<Data>()
    var onItemClickListener: ((Data) -> Unit)? = null

    data class Data(val bannerStation: Banner_Station? = null, val adItem: NativeAdItem? = null)

    /**
     * instantiateItem returns the inflated view itself as the page key, so a plain equality check
     * identifies the page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = items[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.layout_image_pager_item, container, false)
        container.addView(view)
        if (headerMode) {
            view.findViewById<CardView>(R.id.cardView).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imageView_imageHeader).visibility = View.VISIBLE
        } else {
            view.findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.imageView_imageHeader).visibility = View.GONE
        }

        // Prefer the wide banner image, falling back to the thumbnail
        val imageUrl = if (adMode.not()) {
            // A null or empty wide_img falls back to img_thumb, so the chosen URL itself may still
            // be null.
            data.bannerStation!!.let { if (it.wide_img.isNullOrEmpty()) it.img_thumb else it.wide_img }
        } else {
            data.adItem!!.coverImageUrl
        }
        val constraintLayout = view.findViewById<View>(R.id.constraintLayout) as ConstraintLayout
        val shimmerViewContainer = view.findViewById<View>(R.id.shimmer_view_container) as ShimmerFrameLayout
        val imageView = view.findViewById<ImageView>(R.id.imageView_image)
        val imageViewHeader = view.findViewById<ImageView>(R.id.imageView_imageHeader)

        if (headerMode) {
            shimmerViewContainer.visibility = View.GONE
            // In header mode the shimmer is hidden before loading starts, and width and height of
            // 0 are passed instead of a computed size.
            imageViewHeader?.load(context = view.context, uri = imageUrl, width = 0, height = 0, onLoaded = {
                shimmerViewContainer.stopShimmer()
                shimmerViewContainer.visibility = View.GONE
            })
        } else {
            // The target width is 85% of the screen width; for example, a 1080 px screen gives
            // (1080 * 0.85).toInt() = 918 px.
            imageView?.load(context = view.context, uri = imageUrl, width = (ScreenUtils.getScreenWidth() * .85f).toInt(), height = 0, onLoaded = {
                shimmerViewContainer.stopShimmer()
                shimmerViewContainer.visibility = View.GONE
            })
        }

        if (adMode) {
            // In ad mode the layout and image are handed to the ad item, and no
            // onItemClickListener is wired, so ad pages never reach it.
            data.adItem!!.attachLayout(constraintLayout, imageView)
        } else {
            imageView?.onClick { onItemClickListener?.invoke(data) }
            imageViewHeader?.onClick { onItemClickListener?.invoke(data) }
        }

        return view
    }

    /**
     * Removes the same view that instantiateItem added, because that view is the page key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

    fun clearItems() = items.clear()
    fun addItem(item: Data) {
        items.add(item)
    }
}
