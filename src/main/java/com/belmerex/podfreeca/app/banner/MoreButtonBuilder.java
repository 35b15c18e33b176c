package com.belmerex.podfreeca.app.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import i.b.a.f_2;
import i.b.a.g_2;
import i.b.a.h_2;
import i.b.a.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Singleton Function1 that builds the list header: one frame holding a single title TextView,
 * added to the receiver.
 */
final class MoreButtonBuilder extends Lambda implements Function1 {
    public static final MoreButtonBuilder INSTANCE = new MoreButtonBuilder();

    public final void buildMoreButton(i.b.a.c_2<? extends Fragment> receiver) {
        Function1<Context, l_2> frameFactory = i.b.a.b_2.c_4.a();
        i.b.a.b0.a frameInternals = i.b.a.b0.a.a;
        View frameView = frameFactory.invoke(frameInternals.a(frameInternals.a(receiver), 0));
        l_2 frame = (l_2) frameView;
        Function1<Context, TextView> textViewFactory = i.b.a.a.c_4.b();
        i.b.a.b0.a textInternals = i.b.a.b0.a.a;
        View textView = textViewFactory.invoke(textInternals.a(textInternals.a(frame), 0));
        TextView title = (TextView) textView;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 23 dp.
        title.setTextSize(1, 23.0F);
        Context context = title.getContext();
        g_2.c(title, h_2.a(context, 21));
        Context paddingContext = title.getContext();
        g_2.e(title, h_2.a(paddingContext, 8));
        g_2.a(title, R.color.black);
        title.setText("\ub354\ubcf4\uae30");
        i.b.a.b0.a.a.a(frame, textView);
        int width = f_2.a();
        Context frameContext = frame.getContext();
        int height = h_2.a(frameContext, 48);
        // This replaces the layout params given when the view joined the frame. The height comes
        // from 48 through the frame's context.
        title.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        i.b.a.b0.a.a.a(receiver, frameView);
    }

    @Override
    public Object invoke(Object receiver) {
        // Any receiver that is not an i.b.a.c_2 throws ClassCastException.
        this.buildMoreButton((i.b.a.c_2) receiver);
        return Unit.INSTANCE;
    }

    MoreButtonBuilder() {
        // Arity 1, matching the single receiver taken by invoke.
        super(1);
    }
}
