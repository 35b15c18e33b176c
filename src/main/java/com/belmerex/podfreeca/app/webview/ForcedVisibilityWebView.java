package com.belmerex.podfreeca.app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public final class ForcedVisibilityWebView extends WebView {

    public ForcedVisibilityWebView(Context context) {
        super(context);
    }

    /**
     * Reports the window as visible unless it is gone, so content keeps running in the background.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // GONE is never forwarded; any other value, including INVISIBLE, reaches the base class as
        // VISIBLE.
        if (visibility == View.GONE) {
            return;
        }

        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
