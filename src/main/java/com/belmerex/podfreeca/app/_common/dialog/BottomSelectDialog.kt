/*
 * Bottom-sheet dialog that shows a list of strings and reports which one was tapped. newInstance
 * stores the list in the fragment arguments. onViewCreated copies that list into items and
 * attaches ItemAdapter to the RecyclerView. Tapping a row calls itemClickListener with that row's
 * string. The caller sets itemClickListener after creating the dialog; it is a plain field and is
 * not stored in the arguments.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView

class BottomSelectDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * The list travels through the arguments Bundle under "KEY_ITEM_LIST", which must match
         * the key that onViewCreated reads.
         */
        fun newInstance(items: ArrayList<String>): BottomSelectDialog {
            val answer = BottomSelectDialog()

            answer.arguments = Bundle().also {
                it.putStringArrayList("KEY_ITEM_LIST", items)
            }

            return answer
        }
    }

    var itemClickListener: ((String)->Unit)? = null
    private val items = mutableListOf<String>()

    /**
     * Clears the background of the sheet's parent container. Together with the transparent window
     * set in onCreateView, this leaves only the inflated layout's own background visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, null))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.bottom_select_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there are no arguments or no list under the key, the dialog dismisses itself. An
        // empty list still shows an empty sheet.
        arguments?.getStringArrayList("KEY_ITEM_LIST")?.let {
            items.addAll(it)
            requireView().findViewById<RecyclerView>(ViewIds.rv_content).adapter = ItemAdapter()
        } ?: run {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(R.layout.bottom_select_item, parent)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position])
        }

        inner class ItemViewHolder(itemId: Int, parent: ViewGroup)
            : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(itemId, parent, false)) {
            fun bind(title: String) {
                itemView.findViewById<TextView>(ViewIds.textView).text = title
            }

            init {
                itemView.setOnClickListener {
                    // adapterPosition is read at tap time, so the string matches what the row
                    // shows now. With no listener set, the tap does nothing.
                    itemClickListener?.invoke(items[adapterPosition])
                }
            }
        }
    }
}
