package app.migration.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R

/**
 * Asks the user to confirm a message. The listener gets true from the OK button and false from
 * the cancel button or from dismissing the dialog by back press or an outside tap.
 */
class ConfirmDialog : AppCompatDialogFragment() {
    private var message: CharSequence = ""
    private var gravity: Int = Gravity.LEFT
    /**
     * Visible buttons as bits: 1 the OK button, 2 the cancel button, so 3 shows both.
     */
    private var buttonType: Int = 3
    private var listener: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_button_alert, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume, when the dialog window exists, so the dialog spans the full width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(ViewIds.textView_message).also {
            it.text = message
            it.gravity = gravity
        }
        view.findViewById<TextView>(ViewIds.button_ok).also {
            it.visibility = if ((buttonType and 1) != 0) View.VISIBLE else View.GONE
            it.setOnClickListener { answer(true) }
        }
        view.findViewById<TextView>(ViewIds.button_cancel).also {
            it.visibility = if ((buttonType and 2) != 0) View.VISIBLE else View.GONE
            it.setOnClickListener { answer(false) }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.invoke(false)
        listener = null
    }

    /**
     * The listener runs once; it is cleared before the dialog closes.
     */
    private fun answer(confirmed: Boolean) {
        val callback = listener
        listener = null
        dismiss()
        callback?.invoke(confirmed)
    }

    fun setMessage(message: CharSequence) {
        this.message = message
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setButtonType(type: Int) {
        buttonType = type
    }

    fun setCancelVisible(visible: Boolean) {
        buttonType = if (visible) buttonType or 2 else buttonType and 2.inv()
    }

    /**
     * commitAllowingStateLoss avoids an exception after the host has saved its state, but the
     * dialog is then lost on restore.
     */
    fun show(fragmentManager: FragmentManager, listener: (Boolean) -> Unit) {
        this.listener = listener
        fragmentManager.beginTransaction().add(this, "ConfirmDialog").commitAllowingStateLoss()
    }
}
