/*
 * Second do-nothing dialog click listener. It ignores the dialog and the button index, and its
 * shared INSTANCE gives a button no action.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import android.content.DialogInterface;

final class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener2 INSTANCE = new EmptyDialogClickListener2();

    EmptyDialogClickListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
