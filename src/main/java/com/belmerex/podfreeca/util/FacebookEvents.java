/*
 * Sends a content-view app event through a Facebook AppEventsLogger that is built lazily. Static
 * setup creates the singleton, a lazy delegate backed by LoggerFactory, and switches on SDK debug
 * output and APP_EVENTS logging. The logger itself is made only the first time getLogger runs,
 * through LoggerFactory.invoke.
 */
package com.belmerex.podfreeca.util;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FacebookEvents {
    static final KProperty[] propertyReferences;
    public static final FacebookEvents INSTANCE;
    private static final Lazy logger$delegate;

    private FacebookEvents() {
    }

    /**
     * The first call runs LoggerFactory.invoke; later calls return the same cached logger.
     */
    private final AppEventsLogger getLogger() {
        Lazy delegate = logger$delegate;
        KProperty property = propertyReferences[0];
        return (AppEventsLogger) delegate.getValue();
    }

    /**
     * Each call logs one fb_mobile_content_view event with value 1.0 and the two fixed parameters
     * in the bundle.
     */
    public final void logContentView() {
        Bundle details = new Bundle();
        details.putString("fb_content_type", "product_test");
        details.putString("fb_content_id", "HDFU-8452_test");
        AppEventsLogger logger = getLogger();
        logger.logEvent("fb_mobile_content_view", 1.0d, details);
    }

    static {
        // Runs once, when the class is first initialised. That is when the log line and both
        // FacebookSdk calls happen.
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FacebookEvents.class), "logger", "getLogger()Lcom/facebook/appevents/AppEventsLogger;");
        Reflection.property1(reference);
        propertyReferences = new KProperty[]{reference};
        FacebookEvents facebookEvents = new FacebookEvents();
        INSTANCE = facebookEvents;
        // LazyKt.lazy with one function uses Kotlin's synchronized mode, so concurrent first calls
        // still build only one logger.
        logger$delegate = LazyKt.lazy(LoggerFactory.INSTANCE);
        AppLog.log("FaceBookEvent.init is called");
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }
}
