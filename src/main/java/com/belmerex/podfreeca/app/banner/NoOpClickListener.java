/*
 * Dialog button listener that does nothing; SettingPresenter uses it as the negative button of the
 * clear-cache prompt.
 */
package com.belmerex.podfreeca.app.banner;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
