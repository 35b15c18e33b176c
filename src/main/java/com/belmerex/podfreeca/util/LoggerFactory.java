/*
 * Supplies the AppEventsLogger behind FacebookEvents' lazy delegate as a no-argument function with
 * one shared INSTANCE.
 */
package com.belmerex.podfreeca.util;

import com.belmerex.podfreeca.app._Application;
import com.facebook.appevents.AppEventsLogger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoggerFactory extends Lambda<AppEventsLogger> implements Function0<AppEventsLogger> {
    public static final LoggerFactory INSTANCE = new LoggerFactory();

    LoggerFactory() {
        // The 0 is the function's arity, matching Function0's zero arguments.
        super(0);
    }

    /**
     * Creates the logger from the application context that _Application.contextHolder holds.
     */
    @Override
    public final AppEventsLogger invoke() {
        return AppEventsLogger.newLogger(_Application.contextHolder.getAppContext());
    }
}
