/*
 * Shows a list of comments in a RecyclerView, one inflated row per item. The adapter builds a
 * CommentItemView for each row. bind fills that row's text from the wrapped comment and shows or
 * hides a marker depending on the reply. A tap on the row's container passes that row's
 * CommentData to clickListener, which callers assign after construction.
 */
package com.belmerex.podfreeca.app.broadcast.section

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
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentSectionAdapter(private val context: Context)
    : BaseRecyclerAdapter<CommentSectionAdapter.CommentData, DataViewHolder<CommentSectionAdapter.CommentData>>() {

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentItemView(context, parent)
    }

    /**
     * The listener is read when a tap happens, not when a row is created, so setting it after rows
     * exist still works; while it is null, taps do nothing.
     */
    var clickListener: ((CommentData) -> Unit)? = null

    inner class CommentItemView(context: Context, parent: ViewGroup)
        : DataViewHolder<CommentData>(context, LayoutInflater.from(context).inflate(R.layout.layout_fighting_section_item, parent, false)) {

        init {
            // Coroutine click handler on the item container
            recyclerItemView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container)
                .onClick { _ ->
                    clickListener?.invoke(data!!)
                }
        }

        override fun bind(data: CommentData) {
            recyclerItemView.apply {
                findViewById<TextView>(ViewIds.textView_comment).text = data.comment.content
                // The line reads station title, dash, episode title, dot, time ago, for example
                // "Morning - Ep 3 . 2h".
                findViewById<TextView>(ViewIds.textView_information).text =
                        "${data.comment.station?.title} - ${data.comment.episode?.title} . ${data.comment.timeAgo}"

                // The marker stays visible while the comment has no reply
                if (data.comment.reply == null || data.comment.reply?.isEmpty() == true) {
                    // Both branches set the visibility, so a recycled holder never keeps the
                    // previous row's marker state.
                    findViewById<ImageView>(ViewIds.view_point).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.view_point).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Wraps one server comment so the base adapter can hold it as an item model.
     */
    data class CommentData(val comment: Comment_Episode_User_Aj) : ItemModel
}
