package app.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * DataAdapter with a header row on top and a footer row at the end. The footer is counted only
 * while hasFooter() is true, so it is always the last position.
 */
abstract class BaseAdapter<D : ListItem, VH : ItemViewHolder<D>> : DataAdapter<D, VH>() {

    abstract fun onCreateHeaderView(parent: ViewGroup): View

    abstract fun onCreateFooterView(parent: ViewGroup): View

    abstract fun hasFooter(): Boolean

    override fun getItemCount(): Int = super.getItemCount() + 1 + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_HEADER
        hasFooter() && position == itemCount - 1 -> TYPE_FOOTER
        else -> super.getItemViewType(position - 1)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> RowHolder(onCreateHeaderView(viewGroup))
        TYPE_FOOTER -> RowHolder(onCreateFooterView(viewGroup))
        else -> super.onCreateViewHolder(viewGroup, viewType)
    }

    /**
     * Item rows are bound with their index in items, one less than their position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder<*>) {
            super.onBindViewHolder(holder, position - 1)
        }
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_HEADER = Int.MIN_VALUE
        const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
