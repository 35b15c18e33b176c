package com.belmerex.podfreeca.util;

import android.os.Bundle;

import com.facebook.t;

import f.z.d.r;
import f.z.d.w;

public final class FacebookEvents {
    static final f.c0.g_2[] propertyReferences;
    public static final FacebookEvents INSTANCE;
    private static final f.f_2 logger$delegate;

    private FacebookEvents() {
    }

    /**
     * Returns the logger held by logger$delegate, which was built from LoggerFactory.INSTANCE.
     */
    private final com.facebook.c0.g_2 getLogger() {
        f.f_2 delegate = logger$delegate;
        f.c0.g_2 property = propertyReferences[0];
        return (com.facebook.c0.g_2) delegate.getValue();
    }

    /**
     * Logs one content-view event with value 1.0 and fixed content type and id strings.
     */
    public final void logContentView() {
        Bundle details = new Bundle();
        details.putString("fb_content_type", "product_test");
        details.putString("fb_content_id", "HDFU-8452_test");
        com.facebook.c0.g_2 logger = getLogger();
        logger.a("fb_mobile_content_view", 1.0d, details);
    }

    static {
        // Runs once, when the class is first initialised. That is when the log line and both
        // com.facebook.j_2.a calls happen.
        r reference = new r(w.a(FacebookEvents.class), "logger", "getLogger()Lcom/facebook/appevents/AppEventsLogger;");
        w.a(reference);
        propertyReferences = new f.c0.g_2[]{reference};
        FacebookEvents facebookEvents = new FacebookEvents();
        INSTANCE = facebookEvents;
        logger$delegate = f.g_2.a(LoggerFactory.INSTANCE);
        AppLog.log("FaceBookEvent.init is called");
        com.facebook.j_2.a(true);
        com.facebook.j_2.a(t.APP_EVENTS);
    }
}
