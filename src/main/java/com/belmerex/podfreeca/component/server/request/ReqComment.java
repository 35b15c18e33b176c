/*
 * Request body holding comment text, which starts as an empty string, and a cash amount that stays
 * null unless set.
 */
package com.belmerex.podfreeca.component.server.request;

public final class ReqComment {
    private String content = "";
    private Integer cash;

    public final Integer getCash() {
        return this.cash;
    }

    public final void setCash(Integer cash) {
        this.cash = cash;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
