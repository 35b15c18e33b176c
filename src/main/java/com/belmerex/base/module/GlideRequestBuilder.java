package com.belmerex.base.module;

import android.content.Context;
import android.graphics.Bitmap;

import d.a.a.k_2;
import d.a.a.l_2;
import d.a.a.m;
import d.a.a.s.g_2;

import java.io.File;

/**
 * The option setters always leave this.f as a GlideRequestOptions, so later calls can chain on its
 * typed overrides.
 */
public class GlideRequestBuilder<TranscodeType> extends k_2<TranscodeType> implements Cloneable {
    public GlideRequestBuilder<TranscodeType> override(int i, int i2) {
        // Options of another class are first copied into a fresh GlideRequestOptions before the
        // size is applied. Either way this.f is reassigned to the returned object.
        if (b() instanceof GlideRequestOptions) {
            this.f = ((GlideRequestOptions) b()).a(i, i2);
        } else {
            this.f = new GlideRequestOptions().a(this.f).a(i, i2);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        if( b() instanceof GlideRequestOptions) {
            this.f = ((GlideRequestOptions) b()).c();
        }else{
            this.f = new GlideRequestOptions().a(this.f).c();
        }
        return this;
    }

    GlideRequestBuilder(d.a.a.e_2 glide, l_2 requests, Class<TranscodeType> cls, Context context) {
        super(glide, requests, cls, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // super.clone() must return this builder's class for the cast to hold.
        return (GlideRequestBuilder) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> applyTransformation(com.bumptech.glide.load.l_2<Bitmap> transformation) {
        if( b() instanceof GlideRequestOptions) {
            this.f = ((GlideRequestOptions) b()).a(transformation);
        }else{
            this.f = new GlideRequestOptions().a(this.f).a(transformation);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(g_2 options) {
        super.a(options);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transition(m<?, ? super TranscodeType> transition) {
        super.a(transition);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(d.a.a.s.f_2<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    /**
     * The fraction goes straight to super.a(float), and ImageViewLoadKt passes 0.5.
     */
    public GlideRequestBuilder<TranscodeType> thumbnail(float f) {
        super.a(f);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Object obj) {
        super.a(obj);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(String str) {
        super.a(str);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(File file) {
        super.a(file);
        return this;
    }
}
