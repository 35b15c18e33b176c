/*
 * Shows a dialog pinned to the bottom of the screen for typing a comment, either as an edit or as
 * a reply to a user. Callers chain the setters, which store the hint, reply user, edit flag,
 * preset text and submit listener in fields, and then call showIn. onViewCreated reads those
 * fields once to set up the window, the label, the hint, the text and the watchers, so the setters
 * must run before the view is created. Tapping the confirm button calls submit, which passes the
 * text, minus any reply prefix, to the listener and dismisses the dialog. onDismiss then hides the
 * keyboard and runs the dismiss callback.
 */
package com.belmerex.podfreeca.app.episode.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.SpanUtils
import com.belmerex.podfreeca.util.postMainDelay
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

class CommentInputDialog : AppCompatDialogFragment() {

    /**
     * Receives the submitted text; when it is null, submit still dismisses the dialog but reports
     * nothing.
     */
    private var commentListener : OnCommentSubmitListener? = null
    /**
     * Runs from onDismiss after the keyboard is hidden, and only while the fragment is still
     * added.
     */
    private var dismissCallback : (()->Unit)? = null
    /**
     * Preset text, written into the field after the watchers are attached, so it passes through
     * them.
     */
    private var comment : String? = null
    private var hint : String? = null
    private var replyUser : String? = null
    /**
     * Nullable, so only an explicit true changes the confirm label; false and unset behave the
     * same.
     */
    private var editMode : Boolean? = null

    private fun submit() {
        val listener = this.commentListener
        // For replyUser "kim" the prefix "@kim " is 5 characters, so "@kim hello" becomes
        // substring(5 until 10), which is "hello". The prefix watcher keeps the text at least that
        // long.
        if(this.replyUser != null) {
            // Strip the "@user " prefix before handing the text over
            listener?.onSubmit(
                (this.requireView().findViewById<EditText>(ViewIds.editText_comment)
                    .text.toString()).substring((("@${this.replyUser} ").length until this.requireView().findViewById<EditText>(ViewIds.editText_comment).text.length))
            )
        } else {
            listener?.onSubmit(
                (this.requireView().findViewById<EditText>(ViewIds.editText_comment)
                    .text.toString()))
        }
        // Dismissing goes through onDismiss, which hides the keyboard and runs the dismiss
        // callback.
        this.dismiss()
    }

    fun setHint(hint : String): CommentInputDialog {
        this.hint = hint
        return this
    }

    fun setEditMode(editMode: Boolean): CommentInputDialog {
        this.editMode = editMode
        return this
    }

    fun setReplyUser(userName: String): CommentInputDialog {
        this.replyUser = userName
        return this
    }

    /**
     * The layout is inflated without a parent, so its root layout params are ignored; the window
     * size is set in onViewCreated and onResume instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_input_comment_bottom, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When the fragment is no longer attached, this skips hiding the keyboard, the callback
        // and super, because the context and view below would be missing.
        if (!this.isAdded) {
            return
        }

        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.requireView().findViewById<EditText>(ViewIds.editText_comment).windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        this.dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Applies full width and content height again each time the dialog resumes, matching
        // onViewCreated.
        this.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        this.dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        this.dialog.window!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        this.dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The confirm label is replaced only in edit mode; otherwise the layout's own text stays.
        if(this.editMode == true) {
            val ok = this.requireView().findViewById<TextView>(ViewIds.textView_ok)
            ok.text = "수정"
        }

        if(!this.hint.isNullOrEmpty()) {
            this.requireView().findViewById<EditText>(ViewIds.editText_comment).hint = this.hint!!
        }

        if(!this.replyUser.isNullOrEmpty()) {
            val spannable =
                SpanUtils.concat(
                    SpanUtils.span("@${this.replyUser} ", color = R.color.activeColor)
                )

            val editText = this.requireView().findViewById<EditText>(ViewIds.editText_comment)
            editText.setText(spannable)
            // Places the caret after the prefix, so typing continues after the mention.
            editText.setSelection(spannable.length)
            // Restores the "@user " prefix whenever it gets partly deleted
            editText.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(edit: Editable?) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                    // Any edit that leaves the text shorter than the prefix, or no longer starting
                    // with it, resets it to the prefix alone. The setText inside fires this watcher
                    // again, but the text then equals the prefix, so it does not loop.
                    if(charSequence.length < spannable.length || !charSequence.startsWith(spannable)) {
                        val editText = this@CommentInputDialog.requireView().findViewById<EditText>(ViewIds.editText_comment)
                        editText.setText(spannable)
                        editText.setSelection(spannable.length)
                    }
                }

            })
        } else {
            // Without a reply prefix, the confirm button is white and enabled only while the field
            // holds text, and grey and disabled otherwise. In reply mode this watcher is not
            // attached.
            this.requireView().findViewById<EditText>(ViewIds.editText_comment).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(edit: Editable?) {

                    }

                    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                        val ok = this@CommentInputDialog.requireView().findViewById<TextView>(ViewIds.textView_ok)
                        if (!charSequence.isNullOrEmpty()) {
                            ok.textColorResource = R.color.white
                            ok.isEnabled = true
                        } else {
                            ok.textColorResource = R.color.black_04
                            ok.isEnabled = false
                        }
                    }
                })
        }

        // Set after the watchers so they react to it. In plain mode, non-empty text enables the
        // confirm button; in reply mode, text that doesn't start with the prefix is reset to the
        // prefix alone.
        if(!this.comment.isNullOrEmpty()) {
            val editText = this.requireView().findViewById<EditText>(ViewIds.editText_comment)
            editText.setText(this.comment!!)
            editText.setSelection(editText.text.length)
        }

        // Focus comes first, so the delayed keyboard request targets this field.
        this.requireView().findViewById<EditText>(ViewIds.editText_comment).requestFocus()

        val ok = this.requireView().findViewById<TextView>(ViewIds.textView_ok)
        // submit reads the field at tap time, not when the handler is attached.
        ok.onClick {
            submit()
        }

        // The keyboard is requested 300 ms later through the activity; if the fragment has no
        // activity by then, nothing is shown.
        postMainDelay({
            this.activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this.view?.findViewById<EditText>(ViewIds.editText_comment), 1)
            }
        }, 300)
    }

    fun setCommentListener(onClickListener : OnCommentSubmitListener) : CommentInputDialog {
        this.commentListener = onClickListener
        return this
    }

    fun setComment(comment : String) : CommentInputDialog {
        this.comment = comment
        return this
    }

    fun showIn(fragmentManager : FragmentManager) {
        // Shown under the fixed tag "CommentDialog".
        this.show(fragmentManager, "CommentDialog")
    }

    interface OnCommentSubmitListener {
        fun onSubmit(input : String)
    }
}
