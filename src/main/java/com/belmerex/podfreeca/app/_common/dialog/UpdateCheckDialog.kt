/*
 * Shows an update notice as a dialog fragment that behaves differently when an update is forced.
 * The caller sets the flag with setForceUpdate, then calls showUpdateCheck, which stores the
 * callback and adds the fragment in a transaction. The view callbacks then read the flag to decide
 * whether the dialog can be cancelled, which buttons show and which message appears. Only the OK
 * button runs the stored callback.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import com.belmerex.podfreeca.util.AppLog
import app.resource.ViewIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class UpdateCheckDialog : AppCompatDialogFragment() {
    private var forceUpdate: Boolean = false
    private var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This reads the flag when the view is created, so setForceUpdate must run before the
        // fragment is shown. When the update is forced, the back key cannot dismiss the dialog.
        isCancelable = forceUpdate.not()
        val view = inflater.inflate(R.layout.dialog_update_check, null)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog window to full width, with height wrapping its content, each time
        // the fragment resumes.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.setCanceledOnTouchOutside(forceUpdate.not())
        // A forced update hides the cancel button, which leaves OK as the only button. In test
        // mode the message differs.
        if (forceUpdate) {
            requireView().findViewById<TextView>(ViewIds.button_cancel).visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.textView_text).text =
                    if (AppLog.isTestMode()) """강제업데이트 팝업 테스트용입니다.
확인버튼 말고, 텍스트(여기)를 눌러주세요"""
                    else """신규 버전의 앱이 등록되었습니다.
업데이트후 사용해주세요."""

        } else {
            requireView().findViewById<TextView>(ViewIds.button_cancel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.textView_text).text = """신규버전의 앱이 등록되었습니다.
업데이트후 사용해주세요."""
        }

        // In debug mode, tapping the message closes the dialog without running the callback, even
        // when the update is forced.
        if (AppLog.isDebugMode()) {
            requireView().findViewById<TextView>(ViewIds.textView_text).onClick {
                dismiss()
            }
        }

        requireView().findViewById<TextView>(ViewIds.button_cancel).onClick {
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.button_ok).onClick {
            confirmAndDismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs the stored callback, if one was set, before closing. Cancel and the debug tap skip it.
     */
    private fun confirmAndDismiss() {
        dismissCallback?.invoke()
        dismiss()
    }

    fun setForceUpdate(b: Boolean) {
        forceUpdate = b
    }

    fun showUpdateCheck(supportFragmentManager: FragmentManager, callback: () -> Unit) {
        dismissCallback = callback
        // An IllegalStateException from commit is swallowed. The dialog is then not shown, but the
        // callback stays stored.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(this, "UpdateCheckDialog")
            transaction.commit()
        } catch (ignore: IllegalStateException) {

        }
    }
}
