package com.belmerex.podfreeca.app.menulisten;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

import i.b.a.f_2;
import i.b.a.g_2;
import i.b.a.h_2;
import i.b.a.l_2;

/**
 * Builds the "방송듣기" title bar that ChannelPresenter sets as its list header. The builder has no
 * fields, so one shared instance serves every call.
 */
final class TitleBarBuilder extends j_2 implements f.z.c.b_2 {
    public static final TitleBarBuilder builder;

    private TitleBarBuilder() {
        super(1);
    }

    @Override
    public Object b(Object receiver) {
        this.build((i.b.a.c_2) receiver);
        return t.a;
    }

    public final void build(i.b.a.c_2<? extends Fragment> receiver) {
        i_2.b(receiver, "$receiver");
        f.z.c.b_2<Context, l_2> layoutFactory = i.b.a.b_2.c_4.a();
        i.b.a.b0.a internals = i.b.a.b0.a.a;
        // The root is cast to l_2 below and to FrameLayout at the end, so the factory has to
        // return a view that passes both casts.
        View root = layoutFactory.b(internals.a(internals.a(receiver), 0));

        l_2 layout = (l_2) root;
        f.z.c.b_2<Context, TextView> textViewFactory = i.b.a.a.c_4.b();
        i.b.a.b0.a layoutInternals = i.b.a.b0.a.a;
        View titleView = textViewFactory.b(layoutInternals.a(layoutInternals.a(layout), 0));
        TextView title = (TextView) titleView;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 23 dp and does not follow the
        // user's font scale.
        title.setTextSize(1, 23.0F);
        Context context = title.getContext();
        i_2.a(context, "context");
        g_2.c(title, h_2.a(context, 21));
        Context context2 = title.getContext();
        i_2.a(context2, "context");
        g_2.e(title, h_2.a(context2, 8));
        g_2.a(title, R.color.black);
        title.setText("방송듣기");

        i.b.a.b0.a.a.a(layout, titleView);
        int width = f_2.a();
        Context context3 = layout.getContext();
        i_2.a(context3, "context");
        int height = h_2.a(context3, 48);
        title.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        i.b.a.b0.a.a.a(receiver, root);
        FrameLayout titlebar = (FrameLayout) root;
    }

    static {
        builder = new TitleBarBuilder();
    }
}
