/*
 * Third do-nothing dialog click listener. Its shared INSTANCE can be attached where a button must
 * exist but should do nothing on click.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import android.content.DialogInterface;

final class EmptyDialogClickListener3 implements DialogInterface.OnClickListener {
    public static final EmptyDialogClickListener3 INSTANCE = new EmptyDialogClickListener3();

    EmptyDialogClickListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
