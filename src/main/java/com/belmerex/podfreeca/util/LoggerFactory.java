package com.belmerex.podfreeca.util;

import com.belmerex.podfreeca.app._Application;

final class LoggerFactory extends f.z.d.j_2<com.facebook.c0.g_2> implements f.z.c.a<com.facebook.c0.g_2> {
    public static final LoggerFactory INSTANCE = new LoggerFactory();

    LoggerFactory() {
        super(0);
    }

    /**
     * Creates the logger from the application instance that _Application.Companion.getInstance()
     * returns.
     */
    @Override
    public final com.facebook.c0.g_2 invoke() {
        return com.facebook.c0.g_2.b(_Application.Companion.getInstance());
    }
}
