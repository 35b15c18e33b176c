package com.belmerex.podfreeca.component.server.response;

/**
 * Answer of the service-end check read by the splash screen.
 */
public class podfreecaEnd {
    private Boolean result;

    public final Boolean getResult() {
        return this.result;
    }

    public final void setResult(Boolean result) {
        this.result = result;
    }
}
