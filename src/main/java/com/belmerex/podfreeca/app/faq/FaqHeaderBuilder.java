package com.belmerex.podfreeca.app.faq;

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
 * Builds what goes to addHeaderView: a frame with one bold black title, 23 dip, reading FAQ.
 * NoticeHeaderBuilder matches it apart from the text, so style changes belong in both.
 */
final class FaqHeaderBuilder extends Lambda implements Function1<c_2<? extends Fragment>, Unit> {
    public static final FaqHeaderBuilder INSTANCE = new FaqHeaderBuilder();

    FaqHeaderBuilder() {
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
        title.setText("FAQ");
        internals.a(frameLayout, title);
        title.setLayoutParams(new FrameLayout.LayoutParams(f_2.a(), f_2.b()));
        internals.a(receiver, frame);
        return Unit.INSTANCE;
    }
}
