/*
 * Supplies one shared, stateless callback for CookieManager.removeAllCookies that ignores the
 * Boolean result reported when the removal finishes.
 */
package com.belmerex.podfreeca.app.webview;

import android.webkit.ValueCallback;

final class AllCookieCallback<T> implements ValueCallback<Boolean> {
    public static final AllCookieCallback INSTANCE;

    @Override
    public final void onReceiveValue(Boolean value) {
    }

    static {
        AllCookieCallback instance = new AllCookieCallback();
        INSTANCE = instance;
    }
}
