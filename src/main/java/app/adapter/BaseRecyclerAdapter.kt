package app.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * List of DataViewHolder rows, with an optional header view on top, an optional footer view at the
 * end and an optional empty view shown in place of the rows while items is empty. Subclasses
 * create the rows in onCreateItemViewHolder and may split them by getViewType, which both receive
 * item indexes and types, never header or footer ones.
 */
abstract class BaseRecyclerAdapter<D : ItemModel, VH : DataViewHolder<D>> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The backing list itself; callers that change it directly call refresh or a notify method.
     */
    val items: ArrayList<D> = ArrayList()

    var headerView: View? = null
        private set
    private var footerView: View? = null
    private var footerVisible = true
    private var emptyView: View? = null

    protected abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    protected open fun getViewType(position: Int): Int = 0

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter.
     */
    fun setItems(list: List<D>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<D>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: D) {
        items.add(item)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun addHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    fun removeHeaderView() {
        headerView = null
        notifyDataSetChanged()
    }

    fun addFooterView(view: View) {
        footerView = view
        notifyDataSetChanged()
    }

    fun setFooterVisible(visible: Boolean) {
        footerVisible = visible
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    private val headerCount: Int
        get() = if (headerView != null) 1 else 0

    private val showsEmpty: Boolean
        get() = items.isEmpty() && emptyView != null

    private val showsFooter: Boolean
        get() = footerView != null && footerVisible

    override fun getItemCount(): Int =
        headerCount + (if (showsEmpty) 1 else items.size) + (if (showsFooter) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        if (position < headerCount) return TYPE_HEADER
        val index = position - headerCount
        if (showsEmpty) return if (index == 0) TYPE_EMPTY else TYPE_FOOTER
        return if (index < items.size) getViewType(index) else TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> RowHolder(headerView!!)
        TYPE_FOOTER -> RowHolder(footerView!!)
        TYPE_EMPTY -> RowHolder(emptyView!!)
        else -> onCreateItemViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DataViewHolder<*>) return
        val index = position - headerCount
        (holder as VH).itemPosition = index
        holder.data = items[index]
    }

    /**
     * Holds the header, footer or empty view. A view moved to a new holder leaves its old parent
     * first, since a view can have only one.
     */
    private class RowHolder(view: View) : RecyclerView.ViewHolder(view.apply { (parent as? ViewGroup)?.removeView(this) })

    private companion object {
        const val TYPE_HEADER = Int.MIN_VALUE
        const val TYPE_FOOTER = Int.MIN_VALUE + 1
        const val TYPE_EMPTY = Int.MIN_VALUE + 2
    }
}
