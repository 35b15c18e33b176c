/*
 * Dialog click listener that ignores the dialog and the button index. Its shared INSTANCE lets a
 * button be wired with no action of its own.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

    EmptyDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
