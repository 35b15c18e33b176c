/*
 * Shows a list of Paper items, each as a thumbnail and a title, and reports a tap on a row through
 * an optional callback. The isHome flag is fixed at construction and picks the layout that every
 * row inflates. Binding and click handling are the same for both layouts.
 */
package com.belmerex.podfreeca.app.menu_home.adapter.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belmerex.base.module.load
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.component.server.response.Paper
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlinx.android.synthetic.main.layout_paper_item.view.*
import app.adapter.BaseRecyclerAdapter
import app.adapter.DataViewHolder
import app.adapter.ItemModel

class PaperAdapter(private val context: Context, val isHome: Boolean = false): BaseRecyclerAdapter<PaperAdapter.Data, DataViewHolder<PaperAdapter.Data>>() {
    data class Data(var paper: Paper): ItemModel

    var onPaperClick: ((Paper) -> Unit)? = null
        private set

    fun setOnPaperClickListener(listener: ((Paper) -> Unit)?) {
        onPaperClick = listener
    }

    inner class PaperViewHolder(context: Context, parent: ViewGroup)
        : DataViewHolder<Data>(context, LayoutInflater.from(context).inflate(if(isHome) R.layout.layout_home_paper_item else R.layout.layout_paper_item, parent, false)) {

        init {
            containerView.constraintLayout_recommendContainer.onClick {
                // The holder's data is read when the tap happens, not when the holder is built.
                onPaperClick?.invoke(data!!.paper)
            }
        }

        override fun bind(data: Data) {
            with(containerView) {
                imageView_thumb.load(
                        context,
                        data.paper.img
                )
                // No-break spaces keep the title from wrapping at word gaps, as in the live list.
                textView_title.text = data.paper.title.replace(" ", "\u00A0")
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaperViewHolder(context, parent)
    }
}
