/*
 * Builds a vertical list of menu sections (broadcast, donation and comment rows, or a no-station
 * prompt), where each row is a holder wrapping its own nested RecyclerView. The outer adapter
 * picks a holder from the item's MyTabType and keeps the last created holder of each kind, so
 * callers can push item lists into it through the update methods. An update sent before its holder
 * exists is kept as a pending lambda and replayed right after that holder is created. Header and
 * item clicks are forwarded through the adapter's nullable callback properties, which callers set.
 */
package com.belmerex.podfreeca.app.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter
import com.belmerex.podfreeca.app.broadcast.section.DonationSectionAdapter
import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter
import com.belmerex.podfreeca.util.justOneClick as throttleClicks
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import kotlinx.android.synthetic.main.layout_no_station_view.view.*
import kotlinx.android.synthetic.main.layout_section_list_horizon_view.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.sdk25.coroutines.onClick

class MenuSectionAdapter(private val context: Context) : BaseRecyclerAdapter<MenuSectionAdapter.Data, DataViewHolder<MenuSectionAdapter.Data>>() {

    // Item updates that arrived before their holder was created; run when the holder is created
    private var pendingCommentUpdate: (() -> Unit)? = null
    private var pendingDonationUpdate: (() -> Unit)? = null
    private var pendingBroadcastUpdate: (() -> Unit)? = null

    /**
     * Only onCreateItemViewHolder assigns these, each time a holder of that kind is created, so
     * each one points at the most recent holder of its kind.
     */
    var commentHolder: CommentSectionHolder? = null
        private set
    var donationHolder: DonationSectionHolder? = null
        private set
    var broadcastHolder: BroadcastSectionHolder? = null
        private set

    /**
     * Callbacks stay null until a caller sets them; every handler invokes them with ?. so an unset
     * callback makes a click do nothing.
     */
    var onNoStationButtonClick: (() -> Unit)? = null

    var onBroadcastSectionClick: (() -> Unit)? = null
    var onCommentSectionClick: (() -> Unit)? = null
    var onDonationSectionClick: (() -> Unit)? = null

    var onBroadcastItemClick: ((SectionAdapter.SectionData) -> Unit)? = null
    var onCommentItemClick: ((CommentSectionAdapter.CommentData) -> Unit)? = null

    /**
     * The pending lambda is stored even when the holder already exists, so a broadcast holder
     * created later still gets the latest list; its !! relies on broadcastHolder being assigned
     * before the lambda runs, as onCreateItemViewHolder does.
     */
    fun updateBroadcastItems(datas: ArrayList<SectionAdapter.SectionData>) {
        pendingBroadcastUpdate = { broadcastHolder!!.setItems(datas) }
        broadcastHolder?.let {
            it.setItems(datas)
        } ?: run {
            pendingBroadcastUpdate = { broadcastHolder!!.setItems(datas) }
        }
    }

    /**
     * Same store-then-apply pattern as updateBroadcastItems, for the donation holder.
     */
    fun updateDonationItems(datas: ArrayList<DonationSectionAdapter.DonationData>) {
        pendingDonationUpdate = { donationHolder!!.setItems(datas) }
        donationHolder?.let {
            it.setItems(datas)
        } ?: run {
            pendingDonationUpdate = { donationHolder!!.setItems(datas) }
        }
    }

    /**
     * Same store-then-apply pattern as updateBroadcastItems, for the comment holder.
     */
    fun updateCommentItems(datas: ArrayList<CommentSectionAdapter.CommentData>) {
        pendingCommentUpdate = { commentHolder!!.setItems(datas) }
        commentHolder?.let {
            it.setItems(datas)
        } ?: run {
            pendingCommentUpdate = { commentHolder!!.setItems(datas) }
        }
    }

    /**
     * The view type int is the item's MyTabType typeId, which onCreateItemViewHolder maps back
     * with MyTabType.from.
     */
    override fun getViewType(position: Int): Int = items[position].viewType.typeId

    /**
     * The when is used as an expression without else, so every MyTabType value must have a branch
     * here.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (MyTabType.from(viewType)) {

                // The holder is assigned before the pending update runs, because that lambda
                // dereferences broadcastHolder with !!.
                MyTabType.MY_BROADCAST -> BroadcastSectionHolder(context, parent).also {
                    broadcastHolder = it
                    pendingBroadcastUpdate?.invoke()
                }

                MyTabType.MY_DONATION -> DonationSectionHolder(context, parent).also {
                    donationHolder = it
                    pendingDonationUpdate?.invoke()
                }

                MyTabType.MY_COMMENT -> CommentSectionHolder(context, parent).also {
                    commentHolder = it
                    pendingCommentUpdate?.invoke()
                }

                // This holder is not stored and takes no items; it only forwards its button click.
                MyTabType.NO_STATION -> NoStationHolder(context, parent)
            }

    /**
     * Unlike the other sections, comments are listed vertically, with a 76dp bottom spacer and a
     * hidden bottom divider.
     */
    inner class CommentSectionHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)) {

        /**
         * Created lazily on first access, which is the init block below.
         */
        private val adapter by lazy { CommentSectionAdapter(context) }

        private var items: ArrayList<CommentSectionAdapter.CommentData>? = null

        init {
            recyclerItemView.apply {

                recyclerView_section.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    // The qualified this is needed because, inside RecyclerView.apply, a bare
                    // adapter would name the RecyclerView's own property.
                    adapter = this@CommentSectionHolder.adapter
                }

                textView_sectionTitle.text = "댓글"

                view_bottomMargin.layoutParams.apply {
                    height = dip(76)
                }

                // Section header clicks pass through throttleClicks before reaching
                // onCommentSectionClick.
                view_sectionClick.throttleClicks {
                    onCommentSectionClick?.invoke()
                }

                adapter.clickListener = {
                    onCommentItemClick?.invoke(it)
                }

                bottom_divider.visibility = View.INVISIBLE
            }
        }

        /**
         * A null list is stored but leaves the nested adapter's current contents unchanged.
         */
        fun setItems(items: ArrayList<CommentSectionAdapter.CommentData>?) {
            this.items = items
            items ?: return
            adapter.setItems(items)
        }

        /**
         * Left empty because the row's content comes only through setItems, not from Data.
         */
        override fun bind(data: Data) {
        }
    }

    inner class DonationSectionHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)) {

        private val adapter by lazy { DonationSectionAdapter(context) }

        private var items: ArrayList<DonationSectionAdapter.DonationData>? = null

        init {
            recyclerItemView.apply {

                recyclerView_section.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = this@DonationSectionHolder.adapter
                }
                // Only the horizontal lists get the 12dp left padding; the vertical comment list
                // has none.
                recyclerView_section.leftPadding = dip(12)

                textView_sectionTitle.text = "후원"

                view_sectionClick.throttleClicks {
                    onDonationSectionClick?.invoke()
                }

                // A click on any donation item opens the whole section
                adapter.clickListener = {
                    onDonationSectionClick?.invoke()
                }
            }
        }

        /**
         * A null list is stored but leaves the nested adapter's current contents unchanged.
         */
        fun setItems(items: ArrayList<DonationSectionAdapter.DonationData>?) {
            this.items = items
            items ?: return
            adapter.setItems(items)
        }

        override fun bind(data: Data) {
        }
    }

    inner class BroadcastSectionHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false)) {

        private val adapter by lazy { SectionAdapter(context) }
        private var items: ArrayList<SectionAdapter.SectionData>? = null

        init {
            recyclerItemView.apply {

                recyclerView_section.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = this@BroadcastSectionHolder.adapter
                }
                recyclerView_section.leftPadding = dip(12)

                textView_sectionTitle.text = "내방송"

                view_sectionClick.throttleClicks {
                    onBroadcastSectionClick?.invoke()
                }

                // Item clicks pass the clicked SectionData on to onBroadcastItemClick.
                adapter.setItemClickListener {
                    onBroadcastItemClick?.invoke(it)
                }
            }
        }

        /**
         * A null list is stored but leaves the nested adapter's current contents unchanged.
         */
        fun setItems(items: ArrayList<SectionAdapter.SectionData>?) {
            this.items = items
            items ?: return
            adapter.setItems(items)
        }

        override fun bind(data: Data) {
        }
    }

    inner class NoStationHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_no_station_view, parent, false)) {

        init {
            recyclerItemView.apply {
                // This button uses Anko's coroutine onClick directly, without throttleClicks.
                textView_button.onClick {
                    onNoStationButtonClick?.invoke()
                }
            }
        }

        override fun bind(data: Data) {
        }
    }

    /**
     * Data carries only the view type; section contents arrive separately through the update
     * methods.
     */
    data class Data(val viewType: MyTabType) : ItemModel
}
