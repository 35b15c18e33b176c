/*
 * Shows a text-entry dialog and reports the typed comment to a CommentCallback. The host registers
 * the callback with setCallback and then calls showDialog. The OK and Cancel clicks go through
 * confirmComment and cancelComment, which notify the callback and then dismiss. When the view is
 * created, the soft keyboard is requested, any preset comment is put in the field with the cursor
 * at its end, and the field takes focus. A separate DismissListener is told about a dismissal only
 * while the fragment is still added.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import org.jetbrains.anko.sdk27.coroutines.onClick

class CommentDialog : AppCompatDialogFragment() {

    interface CommentCallback {
        fun onCancelled()

        fun onConfirmed(input: String)
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Optional; when it is null, both buttons simply close the dialog without reporting anything.
     */
    private var callback: CommentCallback? = null

    private var dismissListener: DismissListener? = null

    private var initialComment: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_input_comment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The double !! requires a dialog with a window, so this throws if the fragment is used
        // without its dialog.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        if (!initialComment.isNullOrEmpty()) {
            requireView().findViewById<EditText>(ViewIds.editText_comment).setText(initialComment)
            // Puts the cursor after the last character; for "abc" the selection index is 3.
            requireView().findViewById<EditText>(ViewIds.editText_comment).setSelection(
                requireView().findViewById<EditText>(
                    ViewIds.editText_comment
                ).text.length)
        }
        requireView().findViewById<EditText>(ViewIds.editText_comment).requestFocus()

        requireView().findViewById<TextView>(ViewIds.textView_ok).onClick {
            confirmComment()
        }

        requireView().findViewById<TextView>(ViewIds.button_cancel).onClick {
            cancelComment()
        }
    }

    private fun cancelComment() {
        callback?.onCancelled()
        this.dismiss()
    }

    private fun confirmComment() {
        // The text is read at click time, so an empty field passes "" to onConfirmed.
        callback?.onConfirmed(requireView().findViewById<EditText>(ViewIds.editText_comment).text.toString())
        this.dismiss()
    }

    /**
     * Returns this so calls can be chained, as in CommentDialog().setCallback(cb).showDialog(fm).
     */
    fun setCallback(onClickListener: CommentCallback): CommentDialog {
        this.callback = onClickListener
        return this
    }

    override fun dismiss() {
        super.dismiss()
        requireView().findViewById<EditText>(ViewIds.editText_comment).clearFocus()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Skips the listener once the fragment is no longer attached.
        if (!isAdded) return
        dismissListener?.onDismiss()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "CommentDialog")
    }
}
