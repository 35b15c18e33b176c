/*
 * Shows a single-choice list in a dialog and hands the chosen item to a listener. setItems,
 * setTitle, setSelectedIndex and setShowCancel only store values, so they must be called before
 * showWithListener, because setupList reads them when the view is created. The adapter keeps the
 * current selection. It starts from the item whose id matches selectedIndex, or otherwise from the
 * first item. OK passes the adapter's selection to the listener and then dismisses. onResume sets
 * the window to 86% of the screen width.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.visibleOrGone
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Display a list of items to select
 */
class SelectListDialog : AppCompatDialogFragment() {

    /**
     * Set only through showWithListener; while it is null, OK just dismisses.
     */
    private var onItemSelected: ((SelectListAdapter.SelectListItem) -> Unit)? = null

    private var items: ArrayList<SelectListAdapter.SelectListItem> = ArrayList()

    /**
     * Holds an item id, not a list position, and is compared with SelectListItem.id; -1 means no
     * preset choice.
     */
    private var selectedIndex = -1

    private var title:String = ""

    private var showCancel:Boolean = false


    /**
     * Built lazily on first use in setupList, so requireActivity runs only once the view exists.
     */
    private val adapter: SelectListAdapter by lazy {
        SelectListAdapter(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        bindView()
    }

    private fun setupList() {

        requireView().findViewById<TextView>(ViewIds.textView_cancel).visibleOrGone(showCancel)

        // An empty title hides the title view entirely instead of showing a blank line.
        if(title.isEmpty()){
            requireView().findViewById<TextView>(ViewIds.textView_title).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(ViewIds.textView_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.textView_title).text = title
        }

        val layoutManager = LinearLayoutManager(
            this.context, RecyclerView.VERTICAL, false
        )

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        var selectedItem:SelectListAdapter.SelectListItem? = null
        // The loop does not stop early, so if several items share the id, the last one wins.
        if(-1 != selectedIndex) {
            items.forEach {

                if(it.id == selectedIndex){
                    selectedItem = it
                }
            }
        }

        // Falls back to the first item, so items must hold at least one entry or items[0] throws.
        if(selectedItem == null){
            selectedItem = items[0]
        }

        // The selection is set before the items are handed to the adapter.
        adapter.setSelectedItem(selectedItem!!)
        adapter.setItems(items)


        // Below 8 items the list height is items.size × dip(50); for example, 3 items give 3 ×
        // dip(50). From 8 items up the height is fixed at dip(360) and the list scrolls.
        if(items.size < 8) {
            // A new LayoutParams replaces the existing one here, while the other branch only
            // changes the height of the current one.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                items.size * requireActivity().dip(50)
            )

            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutParams =
                layoutParams
        }else{
            val params = requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutParams
            params.height = requireActivity().dip(360)
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutParams =
                params
        }


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; a 1080 px screen gives (1080 × 0.86).toInt() = 928 px wide, and
        // the height wraps the content.
        dialog!!.window!!.setLayout(
            (ScreenUtils.getScreenWidth() * 0.86f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun bindView() {
        requireView().findViewById<TextView>(ViewIds.textView_cancel).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.textView_ok).onClick {
            onItemSelected?.let {
                // The !! throws if the adapter reports no selection.
                it(adapter.getSelectedItem()!!)
            }
            dismiss()
        }
    }

    fun setItems(items:ArrayList<SelectListAdapter.SelectListItem>) {
        this.items = items
    }

    fun setTitle(str:String) {
        this.title = str
    }

    fun setSelectedIndex(num:Int) {
        this.selectedIndex = num
    }

    fun setShowCancel(needCancel:Boolean) {
        this.showCancel = needCancel
    }

    /**
     * Stores the listener and then shows the dialog under the tag "SelectListDialog".
     */
    fun showWithListener(fragmentManager: FragmentManager, listener:( (SelectListAdapter.SelectListItem)->Unit)) {

        this.onItemSelected = listener

        show(fragmentManager, "SelectListDialog")
    }
}
