package com.belmerex.base.module;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Both casts throw ClassCastException unless the returned manager is a GlideRequests.
 */
public final class GlideHelper {

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) d.a.a.e_2.a(activity);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) d.a.a.e_2.e(context);
    }
}
