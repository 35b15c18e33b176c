/*
 * Default WebChromeClient for the migration popup's WebView, which only classes in this package
 * can create.
 */
package app.migration.dialog;

import android.webkit.WebChromeClient;

public final class PopupChromeClient extends WebChromeClient {
    PopupChromeClient() {}
}
