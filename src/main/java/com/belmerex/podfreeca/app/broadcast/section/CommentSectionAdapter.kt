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
import i.b.a.c0.a.a

class CommentSectionAdapter(private val context: Context)
    : BaseRecyclerAdapter<CommentSectionAdapter.Data, DataViewHolder<CommentSectionAdapter.Data>>() {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentItemView(context, parent)
    }

    var clickListener: ((Data) -> Unit)? = null

    inner class CommentItemView(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(R.layout.layout_fighting_section_item, parent, false)) {

        init {
            // Coroutine click handler on the item container
            recyclerItemView.findViewById<ConstraintLayout>(ViewIds.constraintLayout_container)
                .a { _ ->
                    clickListener?.invoke(data!!)
                }
        }

        override fun bind(data: Data) {
            recyclerItemView.apply {
                findViewById<TextView>(ViewIds.textView_comment).text = data.commentEpisodeUserAj.content
                // The string template prints a null station or episode title as the word "null"
                // rather than skipping it.
                findViewById<TextView>(ViewIds.textView_information).text =
                        "${data.commentEpisodeUserAj.station?.title} - ${data.commentEpisodeUserAj.episode?.title} . ${data.commentEpisodeUserAj.timeAgo}"

                // The marker stays visible while the comment has no reply
                if (data.commentEpisodeUserAj.reply == null || data.commentEpisodeUserAj.reply?.isEmpty() == true) {
                    findViewById<ImageView>(ViewIds.view_point).visibility = View.VISIBLE
                } else {
                    // Hidden explicitly so a recycled holder does not keep the marker from an
                    // unanswered comment.
                    findViewById<ImageView>(ViewIds.view_point).visibility = View.GONE
                }
            }
        }
    }

    data class Data(val commentEpisodeUserAj: Comment_Episode_User_Aj) : ItemModel
}
