package com.belmerex.base.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.a.a.l_2;
import d.a.a.p.h_2;
import d.a.a.p.m;
import d.a.a.s.g_2;

import java.io.File;

/**
 * The builder factory returns GlideRequestBuilder. The casts in c(), f(), a(String), a(File) and
 * load hold only when super creates its builders through a(Class).
 */
public class GlideRequests extends l_2 {
    public GlideRequests(d.a.a.e_2 glide, h_2 lifecycle, m managerTree, Context context) {
        super(glide, lifecycle, managerTree, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    public GlideRequestBuilder<Drawable> f() {
        return (GlideRequestBuilder) super.f();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> cls) {
        return new GlideRequestBuilder<>(this.a, this, cls, this.b);
    }

    // Wraps foreign options so the builders can keep returning GlideRequestOptions
    @Override
    protected void a(g_2 options) {
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().a(options));
        }
    }

    @Override
    public GlideRequestBuilder<Drawable> a(String str) {
        return (GlideRequestBuilder) super.a(str);
    }

    @Override
    public GlideRequestBuilder<Drawable> a(File file) {
        return (GlideRequestBuilder) super.a(file);
    }

    /**
     * Accepts any model. ImageViewLoadKt passes a File, String, Integer, or null.
     */
    public GlideRequestBuilder<Drawable> load(Object obj) {
        return (GlideRequestBuilder) super.a(obj);
    }
}
