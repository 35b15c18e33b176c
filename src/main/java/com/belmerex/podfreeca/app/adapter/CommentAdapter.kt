/*
 * Shows episode comments as a list with a tappable filter header and an optional loading footer.
 * Each CommentItem wraps one server comment, and CommentViewHolder fills the comment text,
 * information line, date and a marker from it when bound. The header is built on demand and kept
 * in headerView. The footerVisible flag drives both hasFooter and the insert or remove
 * notifications sent by setFooterVisible.
 */
package com.belmerex.podfreeca.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseAdapter
import app.adapter.ItemViewHolder
import app.adapter.ListItem
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentAdapter() : BaseAdapter<CommentAdapter.CommentItem, ItemViewHolder<CommentAdapter.CommentItem>>() {


    /**
     * Read when the header is tapped, so it can be assigned before or after the header exists;
     * null makes header taps do nothing.
     */
    var headerClickListener: (() -> Unit)? = null

    /**
     * Assigned by onCreateHeaderView each time the base adapter asks for a header and stays null
     * until then; outside code can only read it.
     */
    var headerView: TypeFilterView? = null
        private set
    /**
     * Starts true, so a new adapter shows the loading footer until setFooterVisible(false) is
     * called.
     */
    private var footerVisible = true

    data class CommentItem( val comment: Comment_Episode_User_Aj) : ListItem {
        override fun toString(): String = "Data(commentEpisodeUserAj=$comment)"
    }

    override fun createView(parent: ViewGroup, viewType: Int): ItemViewHolder<CommentItem> {
        return CommentViewHolder(parent)
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val context = parent.context

        headerView = TypeFilterView(context).apply {

            textView_type.onClick {
                headerClickListener?.invoke()
            }

        }
        return headerView!!
    }

    fun isFooterVisible(): Boolean {
        return footerVisible
    }

    /**
     * 푸터 보이기/숨기기
     */
    fun setFooterVisible(visible: Boolean) {
        // Notifies only on a real change, so repeated calls with the same value send nothing. The
        // flag is written before notifying so hasFooter already matches the new state.
        if (this.footerVisible != visible) {
            this.footerVisible = visible
            if (visible) {
                notifyItemInserted(itemCount - 1)
            } else {
                notifyItemRemoved(itemCount)
            }
        }
    }

    override fun hasFooter(): Boolean {
        return footerVisible
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_loading_footer, parent, false)
    }

    inner class CommentViewHolder(parent: ViewGroup) : ItemViewHolder<CommentItem>(parent, R.layout.layout_fighting_section_item_01) {

        override fun onBound() {
            val textComment = itemView.findViewById<TextView>(ViewIds.textView_comment)
            textComment.text = data.comment.content
            // Without an episode title the information line shows only the station title, e.g.
            // "Station" instead of "Station - Episode".
            if (data.comment.episode?.title != null)
                itemView.findViewById<TextView>(ViewIds.textView_information).text = "${data.comment.station?.title} - ${data.comment.episode?.title}"
            else
                itemView.findViewById<TextView>(ViewIds.textView_information).text = "${data.comment.station?.title}"
            val viewDate = itemView.findViewById<TextView>(ViewIds.textView_date)
            viewDate.text = "${data.comment.timeAgo}"

            // The marker is hidden when the comment has a non-empty reply; a null reply or an
            // empty one such as "" (length 0) leaves it visible. Both branches set visibility
            // because holders are reused.
            if (data.comment?.reply != null && data.comment?.reply?.length as Int > 0)
                itemView.findViewById<ImageView>(ViewIds.view_point).visibility = View.GONE
            else
                itemView.findViewById<ImageView>(ViewIds.view_point).visibility = View.VISIBLE
        }
    }

}
