package com.belmerex.podfreeca.app.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import i.b.a.c_2;
import i.b.a.f_2;
import i.b.a.g_2;
import i.b.a.h_2;
import i.b.a.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The same header as FaqHeaderBuilder: a frame holding one bold black title of 23 dip. Only the
 * text differs, so style changes must be made in both places.
 */
final class NoticeHeaderBuilder extends Lambda implements Function1<c_2<? extends Fragment>, Unit> {
    public static final NoticeHeaderBuilder instance = new NoticeHeaderBuilder();

    NoticeHeaderBuilder() {
        super(1);
    }

    @Override
    public final Unit invoke(c_2<? extends Fragment> receiver) {
        Function1<Context, l_2> frameLayoutFactory = i.b.a.b_2.c_4.a();
        i.b.a.b0.a internals = i.b.a.b0.a.a;
        View frame = frameLayoutFactory.invoke(internals.a(internals.a(receiver), 0));
        l_2 frameLayout = (l_2) frame;
        Function1<Context, TextView> textViewFactory = i.b.a.a.c_4.b();
        TextView title = textViewFactory.invoke(internals.a(internals.a(frameLayout), 0));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        g_2.c(title, h_2.a(title.getContext(), 21));
        g_2.e(title, h_2.a(title.getContext(), 2));
        g_2.b(title, h_2.a(title.getContext(), 26));
        g_2.a(title, R.color.black);
        // Written as Unicode escapes, so the source file's encoding cannot change the text.
        title.setText("\uacf5\uc9c0\uc0ac\ud56d");
        internals.a(frameLayout, title);
        title.setLayoutParams(new FrameLayout.LayoutParams(f_2.a(), f_2.b()));
        internals.a(receiver, frame);
        return Unit.INSTANCE;
    }
}
