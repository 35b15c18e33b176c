package com.belmerex.podfreeca.app.more.adapter

import android.content.Context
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
import com.belmerex.podfreeca.util.visibleOrGone
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Title rows that open to show their content, as in the notice and FAQ lists. One row is open at a
 * time; tapping a row opens it (or closes it when it is already open) and reports it to onItemClick.
 * showDate adds the created date under the title (notices have one, FAQs do not).
 */
class NoticeAdapter @JvmOverloads constructor(private val context: Context, private val showDate: Boolean = false)
  : BaseRecyclerAdapter<NoticeAdapter.Notice, DataViewHolder<NoticeAdapter.Notice>>() {

  data class Notice(val id: Long?, val title: String?, val content: String?, val createdAt: String? = null) : ItemModel

  var onItemClick: ((Notice) -> Unit)? = null

  private var selectedId: Long? = null

  /**
   * A selection made before the items arrive is reported through onItemClick once, when they do.
   */
  private var selectionPending = false

  init {
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
      override fun onChanged() {
        if (!selectionPending) return
        val selected = items.firstOrNull { it.id == selectedId } ?: return
        selectionPending = false
        onItemClick?.invoke(selected)
      }
    })
  }

  fun setSelectedId(id: Long?) {
    selectedId = id
    selectionPending = id != null
    refresh()
  }

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = NoticeViewHolder(context, parent)

  inner class NoticeViewHolder(context: Context, parent: ViewGroup)
    : DataViewHolder<Notice>(context, LayoutInflater.from(context).inflate(R.layout.layout_notice_item, parent, false)) {

    init {
      containerView.findViewById<View>(ViewIds.constraintLayout_container).onClick {
        val notice = data ?: return@onClick
        selectedId = if (selectedId == notice.id) null else notice.id
        refresh()
        onItemClick?.invoke(notice)
      }
    }

    override fun bind(data: Notice) {
      val open = data.id != null && data.id == selectedId
      containerView.findViewById<TextView>(ViewIds.textView_title).text = data.title
      containerView.findViewById<TextView>(ViewIds.textView_date).run {
        visibleOrGone(showDate)
        text = data.createdAt
      }
      containerView.findViewById<TextView>(ViewIds.textView_content).run {
        visibleOrGone(open)
        text = data.content
      }
      containerView.findViewById<ImageView>(ViewIds.imageView_rightArrow).rotation = if (open) 180f else 0f
    }
  }
}
