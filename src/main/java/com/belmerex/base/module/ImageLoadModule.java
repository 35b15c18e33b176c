/*
 * Glide app module that keeps Glide's default options and then places the disk cache in the app's
 * internal cache directory.
 */
package com.belmerex.base.module;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import kotlin.jvm.internal.Intrinsics;

@GlideModule
public final class ImageLoadModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        super.applyOptions(context, builder);
        // The ceiling is 100*1024*1024 = 104,857,600 bytes, well within int range.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100*1024*1024));
    }
}
