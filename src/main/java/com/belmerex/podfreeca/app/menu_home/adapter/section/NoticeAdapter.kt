/*
 * Lists home notices in a RecyclerView, with one row per Data wrapper showing the notice's
 * mobile_title. A tap anywhere on a row passes the underlying Home_notices to
 * onNoticeClickListener.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ViewIds
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Home_notices
import org.jetbrains.anko.sdk27.coroutines.onClick

class NoticeAdapter(private val context: Context) : BaseRecyclerAdapter<NoticeAdapter.Data, DataViewHolder<NoticeAdapter.Data>>() {

    /**
     * Receives the unwrapped Home_notices, not the Data wrapper.
     */
    var onNoticeClickListener: ((Home_notices) -> Unit)? = null

    data class Data(val data: Home_notices) : ItemModel

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = NoticeViewHolder(context, parent)

    inner class NoticeViewHolder(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_home_notice_item, parent, false)) {

        init {
            // The click handler is set once per holder and reads data only when tapped, so it
            // reports whatever item is bound at that moment; a tap before any item is bound would
            // throw on data!!.
            containerView.findViewById<ConstraintLayout>(ViewIds.constraintLayout).onClick {
                onNoticeClickListener?.invoke(data!!.data)
            }
        }

        override fun bind(data: Data) {
            // bind only updates the text, because the click wiring already happened in init.
            containerView.findViewById<TextView>(ViewIds.textView_notices).text = data.data.mobile_title
        }
    }
}
