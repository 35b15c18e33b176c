package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

/**
 * Common part of the server's responses. code is 200 unless the body says otherwise, since on()
 * takes only 200 as success; message is "" rather than null, as the Room tables keep it NOT NULL.
 */
public class BaseRes implements Serializable {
    private int code = 200;
    private String message = "";

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
