/*
 * Offers edit and delete choices in one dialog and runs whichever action lambda the host assigned
 * before showing it. Each click runs its action if one is set and then dismisses, so an unset
 * action just closes the dialog.
 */
package com.belmerex.podfreeca.app._common.dialog

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.ViewIds
import com.belmerex.podfreeca.R
import com.belmerex.podfreeca.util.requireView
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Add edit and delete to one dialog
 */
class MoreDialog : AppCompatDialogFragment() {

    var editAction:(() -> Unit)? = null
    var deleteAction:(() -> Unit)? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_more, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.textView_edit).onClick {
            editAction?.invoke()
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.textView_delete).onClick {
            deleteAction?.invoke()
            dismiss()
        }
    }



    fun showDialog(fragmentManager: FragmentManager) {
        // Shown under the tag "CommentDialog".
        show(fragmentManager, "CommentDialog")
    }

}
