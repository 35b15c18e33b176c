package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import f.t;
import f.z.c.c_2;
import f.z.d.j_2;

/**
 * Comment-load failures are ignored. No message is shown, and the loaded and empty flags stay as
 * they were.
 */
final class LoadCommentsError extends j_2 implements c_2 {
    public static final LoadCommentsError INSTANCE;

    public final void handleError(ErrorRes res, Throwable e) {
    }

    @Override
    public Object a(Object p1, Object p2) {
        this.handleError((ErrorRes)p1, (Throwable)p2);
        return t.a;
    }

    LoadCommentsError() {
        super(2);
    }

    static {
        LoadCommentsError instance = new LoadCommentsError();
        INSTANCE = instance;
    }
}
