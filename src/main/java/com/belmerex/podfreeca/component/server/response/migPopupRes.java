/*
 * Holds a popup string that starts empty, and its setter rejects null, so code that sets it only
 * through the setter never reads null.
 */
package com.belmerex.podfreeca.component.server.response;

import kotlin.jvm.internal.Intrinsics;

public class migPopupRes extends BaseRes {
    private String popup = "";

    public final String getPopup() {
        return this.popup;
    }

    public final void setPopup(String popup) {
        Intrinsics.checkParameterIsNotNull(popup, "<set-?>");
        this.popup = popup;
    }
}
