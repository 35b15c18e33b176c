/*
 * A RecyclerView adapter shows a search header row and tag rows, and lets the user pick at most
 * three tags. The header's EditText reports debounced text through onQueryChanged, and each tag
 * row changes selectedTags and then calls onTagsChanged. Both view-holder kinds are inner classes,
 * so they share the adapter's selectedTags list and compositeDisposable. The header subscription
 * is added to that disposable container.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_episode.search_tag

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Tag
import com.belmerex.podfreeca.util.clearLater as addTo
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.sdk27.coroutines.onClick
import io.reactivex.disposables.CompositeDisposable
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel
import java.util.concurrent.TimeUnit

/**
 * 태그(Category) 리스트 로딩 어댑터
 */
class TagSearchAdapter: BaseRecyclerAdapter<TagSearchAdapter.TagItemData, DataViewHolder<TagSearchAdapter.TagItemData>>() {

    var onTagsChanged: (() -> Unit)? = null
    var onQueryChanged: ((query: String) -> Unit)? = null

    /**
     * Shared by all tag rows. bind reads this list to decide whether the check mark shows, so a
     * selection is still drawn after its row is recycled.
     */
    val selectedTags = mutableListOf<Tag>()

    val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * The view type is the enum ordinal, and onCreateItemViewHolder turns it back into a ViewType
     * with fromOrdinal.
     */
    override fun getViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(ViewType.fromOrdinal(viewType)) {
            ViewType.TAG -> TagItemViewHolder(parent.context, parent)
            ViewType.HEADER -> TagHeaderViewHolder(parent.context, parent)
        }
    }

    enum class ViewType {
        HEADER, TAG;

        companion object {
            /**
             * An ordinal outside the enum leaves the filtered list empty, and indexing it then
             * throws IndexOutOfBoundsException.
             */
            fun fromOrdinal(i: Int) = values().filter { it.ordinal == i }[0]
        }
    }

    /**
     * With the defaults, TagItemData() is a tag row with no tag. Header rows pass ViewType.HEADER
     * instead.
     */
    data class TagItemData(val type: ViewType = ViewType.TAG, val tag: Tag? = null): ItemModel

    inner class TagHeaderViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<TagItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_tag_header, parent, false)) {

        override fun bind(data: TagItemData) {

        }

        /**
         * The 500 ms debounce means fast typing reports only the final text, so onQueryChanged is
         * not called once per keystroke.
         */
        init {
            itemView.findViewById<EditText>(R.id.editText_search).run {
                RxTextView.textChanges(this)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .subscribe { onQueryChanged?.invoke(it.toString()) }
                    .addTo(compositeDisposable)
            }
        }
    }

    inner class TagItemViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<TagItemData>(context, LayoutInflater.from(context).inflate(R.layout.layout_tag_item, parent, false)) {

        override fun bind(data: TagItemData) {
            containerView.findViewById<TextView>(R.id.tvTag).text = data.tag?.title ?: ""
            containerView.findViewById<FrameLayout>(R.id.fl_checked).visibility = if(selectedTags.contains(data.tag)) View.VISIBLE else View.GONE
        }

        init {
            // 최대 3개까지 태그 선택/해제
            containerView.onClick {
                with(containerView.findViewById<FrameLayout>(R.id.fl_checked)) {
                    // The toggle is decided by whether the check mark is showing, not by the list.
                    // With three tags selected, tapping an unchecked row leaves the size at 3 and
                    // the mark hidden.
                    when(visibility == View.VISIBLE) {
                        true -> { selectedTags.remove(data?.tag); containerView.findViewById<FrameLayout>(R.id.fl_checked).visibility = View.GONE }
                        false -> {
                            if(selectedTags.size < 3) {
                                selectedTags.add(data?.tag!!)
                                containerView.findViewById<FrameLayout>(R.id.fl_checked).visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // Called after every tap, including a tap refused because three tags are already
                // selected.
                onTagsChanged?.invoke()
            }

        }
    }

}
