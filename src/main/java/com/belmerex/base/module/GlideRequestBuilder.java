/*
 * Narrows Glide's RequestBuilder so that option, transition, listener, thumbnail and load calls
 * hand back a GlideRequestBuilder, which keeps chains on this subtype. Setters inherited from the
 * options base are cast from super's result, while the RequestBuilder methods call super and
 * return this. GlideRequests.as(Class) creates instances through the package-private constructor.
 */
package com.belmerex.base.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * The builder holds its own options, so the option setters return this builder typed as
 * GlideRequestBuilder and later calls can chain on its typed overrides.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Width and height pass to super unchanged; the cast holds because super returns the builder
     * it was called on.
     */
    public GlideRequestBuilder<TranscodeType> override(int i, int i2) {
        return (GlideRequestBuilder<TranscodeType>) super.override(i, i2);
    }

    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    GlideRequestBuilder(Glide glide, RequestManager requests, Class<TranscodeType> cls, Context context) {
        super(glide, requests, cls, context);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is again a GlideRequestBuilder and carries
     * its own copy of the options.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Delegates to super.transform and gives callers the GlideRequestBuilder type back for a
     * bitmap transformation.
     */
    public GlideRequestBuilder<TranscodeType> applyTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Returning this instead of super's result keeps the static type without a cast.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        super.apply(options);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transition) {
        super.transition(transition);
        return this;
    }

    /**
     * Replaces any listener set earlier on this builder rather than adding to it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    /**
     * The fraction goes straight to super.thumbnail(float), and ImageViewLoadKt passes 0.5.
     */
    public GlideRequestBuilder<TranscodeType> thumbnail(float f) {
        super.thumbnail(f);
        return this;
    }

    /**
     * Each load overload only records the model; nothing is fetched until the builder is given a
     * target.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        super.load(obj);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String str) {
        super.load(str);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }
}
