/*
 * An adapter for a list of categories, where each row shows a Category2's icon and label. The
 * click listener is set once per view holder, on the row's container. When the row is tapped, the
 * listener passes the whole bound Data to onItemClick, not just an id.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.model.Category2
import kotlinx.android.synthetic.main.layout_category_item.view.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick

class CategoryAdapter(private val context: Context) : BaseRecyclerAdapter<CategoryAdapter.Data, DataViewHolder<CategoryAdapter.Data>>() {

  /**
   * Receives the tapped row's Data. While it is null, taps are ignored.
   */
  var onItemClick: ((Data) -> Unit)? = null

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemView(context, parent)

  data class Data (
    var category: Category2) : ItemModel

  inner class ItemView(context: Context, parent: ViewGroup) : DataViewHolder<Data>(context, LayoutInflater
    .from(context).inflate(R.layout.layout_category_item, parent, false)) {
    init {
      // The listener reads data when the row is tapped, so the callback gets the item the holder
      // is showing at that moment.
      recyclerItemView.constraintLayout_container.onClick {
        onItemClick?.invoke(data!!)
      }
    }
    override fun bind(data: Data) {
      // iconRes is used as a drawable resource id, not as a loaded image.
      recyclerItemView.imageView_icon.imageResource = data.category.iconRes
      recyclerItemView.textView_name.text = data.category.label
    }
  }
}
