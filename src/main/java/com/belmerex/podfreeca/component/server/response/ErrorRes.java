/*
 * Error payload made of a code, an error string and a message.
 */
package com.belmerex.podfreeca.component.server.response;

/**
 * 서버에서 발생된 데이터를 담는다.
 */
public final class ErrorRes {
    /**
     * The code is a boxed Integer, so it may be null; unboxing it then throws.
     */
    private Integer code;
    private String error;
    private String message;

    public final Integer getCode() {
        return this.code;
    }

    public final String getError() {
        return this.error;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the three values exactly as given, nulls included.
     */
    public ErrorRes(Integer code, String error, String message) {
        this.code = code;
        this.error = error;
        this.message = message;
    }
    /**
     * Chains to the full constructor with all nulls, giving an empty instance that setters can
     * fill later.
     */
    public ErrorRes() {
        this(null, null, null);
    }

}
