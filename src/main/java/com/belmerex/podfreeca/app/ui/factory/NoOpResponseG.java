package com.belmerex.podfreeca.app.ui.factory;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import f.t;

final class NoOpResponseG extends f.z.d.j_2 implements f.z.c.b_2 {
    public static final NoOpResponseG INSTANCE = new NoOpResponseG();

    @Override
    public Object b(Object o) {
        // Throws ClassCastException when the argument is not a BaseRes; a null passes the cast.
        consume((BaseRes) o);
        return t.a;
    }

    NoOpResponseG() {
        super(1);
    }

    public final void consume(BaseRes baseRes) {
        f.z.d.i_2.b(baseRes, "it");
    }
}
