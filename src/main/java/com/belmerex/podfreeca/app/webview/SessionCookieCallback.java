/*
 * Supplies one shared, stateless callback for CookieManager.removeSessionCookies that ignores the
 * Boolean result reported when the removal finishes.
 */
package com.belmerex.podfreeca.app.webview;

import android.webkit.ValueCallback;

final class SessionCookieCallback<T> implements ValueCallback<Boolean> {
    public static final SessionCookieCallback INSTANCE;

    @Override
    public final void onReceiveValue(Boolean value) {
    }

    static {
        SessionCookieCallback instance = new SessionCookieCallback();
        INSTANCE = instance;
    }
}
