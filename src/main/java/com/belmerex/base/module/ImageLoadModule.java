package com.belmerex.base.module;

import android.content.Context;

import f.z.d.i_2;

public final class ImageLoadModule extends d.a.a.q.a {
    @Override
    public void a(Context context, d.a.a.f_2 builder) {
        i_2.b(context, "context");
        i_2.b(builder, "builder");
        super.a(context, builder);
        // The size argument is 100 * 1024 * 1024 = 104,857,600 bytes.
        builder.a(new com.bumptech.glide.load.n.a0.f_2(context, 100*1024*1024));
    }
}
