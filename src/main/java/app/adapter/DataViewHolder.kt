package app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.extensions.LayoutContainer

/**
 * Row holder of a BaseRecyclerAdapter. The adapter sets itemPosition and then data, and setting
 * data runs bind.
 */
abstract class DataViewHolder<D : ItemModel>(
    context: Context,
    @get:JvmName("getItemView") val recyclerItemView: View
) : RecyclerView.ViewHolder(recyclerItemView), LayoutContainer {

    override val containerView: View
        get() = recyclerItemView

    /**
     * The field is overwritten even when the value is null; bind is then never reached and the
     * setter throws.
     */
    var data: D? = null
        set(value) {
            field = value
            bind(value!!)
        }

    /**
     * Position is only stored here; setting data never changes it, so the adapter sets both.
     */
    var itemPosition: Int = 0

    fun onDataChanged(data: D) {
    }

    fun onDataRemoved(data: D) {
    }

    protected abstract fun bind(data: D)
}
