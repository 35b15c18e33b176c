package com.belmerex.base.module;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Both casts hold because ImageLoadModule's request manager factory builds every manager as a
 * GlideRequests.
 */
public final class GlideHelper {

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
