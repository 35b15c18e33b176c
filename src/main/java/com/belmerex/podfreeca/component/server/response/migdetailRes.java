/*
 * Holds two text fields, contents and footer_contents, each starting as an empty string. Their
 * setters reject null through the Kotlin runtime check, so values stored through them are never
 * null.
 */
package com.belmerex.podfreeca.component.server.response;

import kotlin.jvm.internal.Intrinsics;

public class migdetailRes extends BaseRes {
    private String contents = "";
    private String footer_contents = "";

    public final String getContents() {
        return this.contents;
    }

    public final String getFooter_contents() {
        return this.footer_contents;
    }

    public final void setContents(String contents) {
        Intrinsics.checkParameterIsNotNull(contents, "<set-?>");
        this.contents = contents;
    }

    public final void setFooter_contents(String footerContents) {
        Intrinsics.checkParameterIsNotNull(footerContents, "<set-?>");
        this.footer_contents = footerContents;
    }
}
