/*
 * Glide request manager that hands out GlideRequestBuilder instances with that static type and
 * stores its options as GlideRequestOptions. as(Class) builds each builder on this manager's Glide
 * instance and context, and the asBitmap, asDrawable and load overrides narrow what super returns.
 */
package com.belmerex.base.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The builder factory returns GlideRequestBuilder. The casts in asBitmap(), asDrawable(),
 * load(String), load(File) and load(Object) hold only when super creates its builders through as(Class).
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode managerTree, Context context) {
        super(glide, lifecycle, managerTree, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // Passing this manager lets it track the requests each builder starts.
        return new GlideRequestBuilder<>(this.glide, this, cls, this.context);
    }

    // Wraps foreign options so the builders can keep returning GlideRequestOptions
    @Override
    protected synchronized void setRequestOptions(RequestOptions options) {
        // Options of this type go to super as they are; others are first copied into a new
        // GlideRequestOptions through apply.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String str) {
        // The result is a Drawable builder because super's load starts from asDrawable().
        return (GlideRequestBuilder) super.load(str);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object obj) {
        return (GlideRequestBuilder) super.load(obj);
    }
}
