/*
 * Request body carrying a single reply text, empty until set.
 */
package com.belmerex.podfreeca.component.server.request;

public final class ReqReply {
    private String reply = "";

    public final String getReply() {
        return this.reply;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }
}
