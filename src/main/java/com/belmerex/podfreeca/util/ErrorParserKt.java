package com.belmerex.podfreeca.util;

import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.google.gson.Gson;

public final class ErrorParserKt {
    /**
     * Never throws on bad input. Any exception while parsing, such as malformed JSON, yields a
     * fallback ErrorRes with null arguments instead.
     */
    public static final ErrorRes parseError(String $this$parseError) {
        f.z.d.i_2.b($this$parseError, "$this$parseError");
        try {
            Object $this$fromJson$iv = new Gson().fromJson($this$parseError, ErrorRes.class);
            f.z.d.i_2.a($this$fromJson$iv, "Gson().fromJson(this, ErrorRes::class.java)");
            return (ErrorRes) $this$fromJson$iv;
        } catch (Exception e) {
            return new ErrorRes(null, null, null, 7, null);
        }
    }
}
