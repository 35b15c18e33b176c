/*
 * Shows a dialog where the user picks one SelectListItem from a list or types a positive amount,
 * and passes the choice to a callback. Callers store the items, preset id, title and cancel flag
 * through the setters, then call show with a FragmentManager and the callback. updateViews reads
 * those fields once, when the view is created, to fill and size the list. Focusing the text field
 * clears the list selection, so OK falls through to the typed amount. OK dismisses the dialog
 * whether or not the callback ran.
 */
package com.belmerex.podfreeca.app.donation

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter.SelectListItem
import com.belmerex.podfreeca.util.ScreenUtils
import com.belmerex.podfreeca.util.visibleOrGone as setVisibleOrGone
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.ArrayList

class SelectBalloonDialog : AppCompatDialogFragment() {
    /**
     * Receives either the chosen item with 0.0, or null with the typed amount.
     */
    private var listener: ((item: SelectListItem?, value: Double) -> Unit)? = null

    /**
     * -1 means no preset choice, and updateViews then preselects the first item.
     */
    private var selectedId: Int = -1
    private var items = arrayListOf<SelectListItem>()
    private var hideCancel = false

    private val adapter: SelectListAdapter by lazy { SelectListAdapter(requireActivity()) }

    private var title = ""

    private fun updateViews() {
        // An empty list leaves nothing to select, so the dialog closes itself before items[0]
        // below is read.
        if (!isAdded || items.isEmpty()) {
            dismiss() // 바로 닫아버림 ...
            return
        }

        requireView().findViewById<TextView>(ViewIds.textView_cancel).setVisibleOrGone(!hideCancel)

        if (title.isEmpty()) {
            requireView().findViewById<TextView>(ViewIds.textView_title).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.textView_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.textView_title).text = title
        }

        val lm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = lm

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // 선택된 값 (같은 id가 여럿이면 마지막 항목)
        val value = if (-1 != selectedId) {
            items.lastOrNull { it.id == selectedId }
        } else null
        // If selectedId matches no item, lastOrNull yields null and the first item is selected
        // instead; for example, ids 3 and 5 with selectedId 7 select the id-3 item.
        adapter.setSelectedItem(value ?: items[0])

        adapter.setItems(items)


        // recycler view 높이
        if (items.size < 8) {
            // With fewer than 8 rows the list height is the row count times dip(46). From 8 rows on
            // it gets the fixed dip(360) height and scrolls.
            val h = items.size * requireActivity().dip(46)
            val recyclerViewLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    h
            )
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutParams = recyclerViewLayoutParams
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                // Assigning layoutParams back to the view makes it apply the changed height, which
                // editing the height field alone would not trigger.
                layoutParams.height = requireActivity().dip(360)
                layoutParams = layoutParams
            }
        }
    }


    fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_select_balloon, null)

        return v
    }


    override fun onResume() {
        super.onResume()


        // The dialog window exists by onResume; its width is set to 86% of the screen width, so a
        // 1080 px wide screen gives 928 px after toInt truncation.
        val w = dialog!!.window!!
        w.setLayout(
                (ScreenUtils.getScreenWidth() * 0.86f).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateViews()

        bindListeners()
    }


    private fun bindListeners() {
        requireView().findViewById<TextView>(ViewIds.textView_cancel).onClick {
            dismiss()
        }

        // Ok click 리스너
        requireView().findViewById<TextView>(ViewIds.textView_ok).onClick {
            // A selected row wins, and any typed text is ignored; 0.0 is passed as the amount.
            if (adapter.getSelectedItem() != null) {
                listener?.invoke(adapter.getSelectedItem()!!, 0.0)
            } else { // 임의의 개 수를 선택함
                val str = requireView().findViewById<EditText>(ViewIds.editText_input).text.toString()
                // Empty or non-numeric text such as "abc" gives null, while "2.5" gives 2.5.
                val dbl = str.toDoubleOrNull()
                if (dbl != null) {

                    if (dbl > 0) {
                        listener?.invoke(null, dbl)
                    } else {
                        Toast.makeText(requireActivity(), "0개 보다 많아야 합니다", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(requireActivity(), "입력해주세요", Toast.LENGTH_SHORT).show()
                }
            }
            // This also runs after either warning toast, so invalid input closes the dialog
            // without calling the listener.
            dismiss()
        }

        // Tapping a row dims the input, hides its check mark and drops its focus, which runs the
        // not-focused branch below.
        adapter.setItemClickListener {
            requireView().findViewById<ImageView>(ViewIds.imageView_checkInput).visibility = View.GONE
            requireView().findViewById<EditText>(ViewIds.editText_input).alpha = 0.6f
            requireView().findViewById<EditText>(ViewIds.editText_input).clearFocus()
        }

        // edit text 포커스 처리
        requireView().findViewById<EditText>(ViewIds.editText_input)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The OK handler takes the typed-amount branch only when getSelectedItem
                    // returns null, so the selection is cleared as soon as the field gains focus.
                    adapter.setSelectedItem(null)
                    adapter.clearSelection()

                    requireView().findViewById<EditText>(ViewIds.editText_input).alpha = 1f
                    requireView().findViewById<ImageView>(ViewIds.imageView_checkInput).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<EditText>(ViewIds.editText_input).alpha = 0.6f
                    requireView().findViewById<EditText>(ViewIds.editText_input).clearFocus()
                }
            }
    }

    /**
     * The list is stored by reference and read only when the view is created, so later calls do
     * not change a dialog that is already showing.
     */
    fun setItems(items: ArrayList<SelectListItem>) {
        this.items = items
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setHideCancel(hideCancel: Boolean) {
        this.hideCancel = hideCancel
    }


    /**
     * The listener is stored before the transaction, so it is already set when the OK handler can
     * run.
     */
    fun show(fm: FragmentManager, listener: (item: SelectListItem?, value: Double) -> Unit) {
        this.listener = listener

        try {
            val fragmentTransaction = fm.beginTransaction()
            fragmentTransaction.add(this, "SelectBalloonDialog")
            // commitAllowingStateLoss lets the add go ahead after the host has saved its state; an
            // IllegalStateException is caught and ignored, so show returns normally and the dialog
            // may not appear.
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }
}
