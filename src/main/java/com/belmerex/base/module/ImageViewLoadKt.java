package com.belmerex.base.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.n.p;

import d.a.a.s.g_2;
import d.a.a.s.k.h_2;

import f.t;
import f.z.d.i_2;

import java.io.File;

public final class ImageViewLoadKt {
    /**
     * Each set bit of i5 marks an omitted argument: 4, 8, 16 and 32 default i..i4 to 0, and 64 and
     * 128 default the callbacks to null. For example, i5 = 12 zeroes i and i2.
     */
    public static void load$default(ImageView imageView, Context context, String str, int i, int i2, int i3, int i4, f.z.c.a onError, f.z.c.a onSuccess, int i5, Object obj) {
        // A default of 0 for i2 and i3 still reaches override(0, 0), because load$internal skips
        // sizing only on -1.
        load(imageView, context, str, (i5 & 4) != 0 ? 0 : i, (i5 & 8) != 0 ? 0 : i2, (i5 & 16) != 0 ? 0 : i3, (i5 & 32) != 0 ? 0 : i4, (i5 & 64) != 0 ? null : onError, (i5 & 128) != 0 ? null : onSuccess);
    }

    public static final void load(ImageView receiver$0, Context context, String str, int i, int i2, int i3, int i4, f.z.c.a<t> onError, f.z.c.a<t> onSuccess) {
        i_2.b(receiver$0, "$this$load");
        i_2.b(context, "context");
        // The String overload always passes z = true, so dontAnimate is always applied.
        load$internal(receiver$0, context, str, (Integer) null, (File) null, i, i2, i3, i4, true, onError, onSuccess);
    }

    /**
     * Same mask scheme, except that bit 64 defaults z to true and bits 128 and 256 null the
     * callbacks.
     */
    public static void load$default(ImageView imageView, Context context, Integer num, int i, int i2, int i3, int i4, boolean z, f.z.c.a onError, f.z.c.a onSuccess, int i5, Object obj) {
        load(imageView, context, num, (i5 & 4) != 0 ? 0 : i, (i5 & 8) != 0 ? 0 : i2, (i5 & 16) != 0 ? 0 : i3, (i5 & 32) != 0 ? 0 : i4, (i5 & 64) != 0 ? true : z, (i5 & 128) != 0 ? null : onError, (i5 & 256) != 0 ? null : onSuccess);
    }

    public static final void load(ImageView receiver$0, Context context, Integer num, int i, int i2, int i3, int i4, boolean z, f.z.c.a<t> onError, f.z.c.a<t> onSuccess) {
        i_2.b(receiver$0, "$this$load");
        i_2.b(context, "context");
        load$internal(receiver$0, context, (String) null, num, (File) null, i, i2, i3, i4, z, onError, onSuccess);
    }

    /**
     * The model comes from file first, then str, then num. If all three are null, a null model is
     * passed to load.
     */
    private static final void load$internal(ImageView imageView, Context context, String str, Integer num, File file, int i, int i2, int i3, int i4, boolean z, final f.z.c.a<t> onError, final f.z.c.a<t> onSuccess) {
        Object resId = num;
        Object model = str;
        GlideRequests with = GlideHelper.with(context);
        if (file != null) {
            model = file;
        }
        if (model == null) {
            model = resId;
        }
        GlideRequestBuilder<Drawable> request = with.load(model).a(new d.a.a.s.f_2<Drawable>() {
            @Override
            public boolean a(p error, Object requested, h_2<Drawable> target, boolean firstResource) {
                if (onError != null) {
                    onError.invoke();
                }
                return false;
            }

            @Override
            public boolean a(Drawable drawable, Object requested, h_2<Drawable> target, com.bumptech.glide.load.a source, boolean firstResource) {
                if (onSuccess != null) {
                    onSuccess.invoke();
                }
                return false;
            }
        });
        // A thumbnail at 0.5 of full size is always requested.
        request.thumbnail(0.5f);
        if (i != 0) {
            request.transition(com.bumptech.glide.load.p.e.c_2.b(i));
        }
        // A -1 in either dimension skips override, but 0 does not.
        if (i2 != -1 && i3 != -1) {
            request.override(i2, i3);
        }
        if (i4 != 0) {
            request.applyTransformation(new com.bumptech.glide.load.p.c.t(i4));
        }
        if (z) {
            request.dontAnimate();
        }
        request.a(imageView);
    }

    public static final void loadCircle(ImageView receiver$0, Context context, String str) {
        i_2.b(receiver$0, "$this$circle");
        i_2.b(context, "context");
        loadCircle$internal(receiver$0, context, str, (Integer) null, (File) null);
    }

    public static final void loadCircle(ImageView receiver$0, Context context, Integer num) {
        i_2.b(receiver$0, "$this$circle");
        i_2.b(context, "context");
        loadCircle$internal(receiver$0, context, (String) null, num, (File) null);
    }

    public static final void loadCircle(ImageView receiver$0, Context context, File file) {
        i_2.b(receiver$0, "$this$circle");
        i_2.b(context, "context");
        loadCircle$internal(receiver$0, context, (String) null, (Integer) null, file);
    }

    /**
     * Uses the same model priority as load$internal and always applies dontAnimate, then applies
     * the options from new g_2().d() before loading into imageView.
     */
    private static final void loadCircle$internal(ImageView imageView, Context context, String str, Integer num, File file) {
        Object resId = num;
        Object model = str;
        GlideRequests with = GlideHelper.with(context);
        if (file != null) {
            model = file;
        }
        if (model == null) {
            model = resId;
        }
        GlideRequestBuilder<Drawable> load = with.load(model);
        load.dontAnimate();
        load.a(new g_2().d()).a(imageView);
    }
}
