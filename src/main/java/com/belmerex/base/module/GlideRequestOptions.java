package com.belmerex.base.module;

import android.graphics.Bitmap;

import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l_2;
import com.bumptech.glide.load.n.i_2;
import com.bumptech.glide.load.p.c.k_2;

import d.a.a.s.g_2;

/**
 * Each override only narrows the return type so chained calls keep GlideRequestOptions. The casts
 * hold only while super returns this instance or another instance of this class.
 */
public final class GlideRequestOptions extends g_2 implements Cloneable {

    @Override
    public final GlideRequestOptions E() {
        // Unlike the other overrides, this discards super's result and returns this.
        super.E();
        return (GlideRequestOptions) this;
    }

    @Override
    public final GlideRequestOptions F() {
        return (GlideRequestOptions) super.F();
    }

    @Override
    public final GlideRequestOptions G() {
        return (GlideRequestOptions) super.G();
    }

    @Override
    public final GlideRequestOptions H() {
        return (GlideRequestOptions) super.H();
    }

    @Override
    public final GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public final GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    /**
     * The cast relies on super.clone() returning an instance of this class.
     */
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions b(boolean z) {
        return (GlideRequestOptions) super.b(z);
    }

    @Override
    public final GlideRequestOptions b(int i) {
        return (GlideRequestOptions) super.b(i);
    }

    @Override
    public final GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final GlideRequestOptions a(float f) {
        return (GlideRequestOptions) super.a(f);
    }

    @Override
    public final GlideRequestOptions a(i_2 value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public final GlideRequestOptions a(d.a.a.i_2 value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public final GlideRequestOptions a(boolean z) {
        return (GlideRequestOptions) super.a(z);
    }

    /**
     * GlideRequestBuilder.override sets the size through this method.
     */
    @Override
    public final GlideRequestOptions a(int i, int i2) {
        return (GlideRequestOptions) super.a(i, i2);
    }

    @Override
    public final GlideRequestOptions a(int i) {
        return (GlideRequestOptions) super.a(i);
    }

    @Override
    public final GlideRequestOptions a(com.bumptech.glide.load.g_2 value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public final <T> GlideRequestOptions a(h_2<T> option, T t) {
        return (GlideRequestOptions) super.a(option, t);
    }

    @Override
    public final GlideRequestOptions a(Class<?> cls) {
        return (GlideRequestOptions) super.a(cls);
    }

    @Override
    public final GlideRequestOptions a(k_2 value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    public final GlideRequestOptions a(l_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    /**
     * Elsewhere this is called as new GlideRequestOptions().a(other) to copy foreign options into
     * this type.
     */
    @Override
    public final GlideRequestOptions a(g_2 options) {
        return (GlideRequestOptions) super.a(options);
    }
}
