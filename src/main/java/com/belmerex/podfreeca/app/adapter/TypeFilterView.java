package com.belmerex.podfreeca.app.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.util.ViewIdGenerator;

import kotlin.jvm.functions.Function1;

/**
 * Filter header built in code: a type label with a down arrow placed inside its right end.
 * typeView exposes the label so callers can change its text.
 */
public final class TypeFilterView extends FrameLayout {

    public TextView typeView;


    public final TextView getTextView_type() {
        return this.typeView;
    }

    public final void setTextView_type(TextView textView) {
        this.typeView = textView;
    }

    public TypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Root constraint layout built through the Anko view factories
        i.b.a.c_2 ankoContext = new i.b.a.d_2<>(context, context, false);
        i.b.a.b0.a internals = i.b.a.b0.a.a;
        Function1<Context, i.b.a.a0.a.b_2> layoutFactory = i.b.a.a0.a.a.b.a();
        View layoutView = layoutFactory.invoke(internals.a(internals.a(ankoContext), 0));
        i.b.a.a0.a.b_2 layout = (i.b.a.a0.a.b_2) layoutView;
        // Ids are set before any constraint reads them; the root and the label both serve as
        // anchors below.
        layout.setId(ViewIdGenerator.generateViewId());
        Context layoutContext = layout.getContext();
        i.b.a.g_2.b(layout, i.b.a.h_2.a(layoutContext, 20));

        // Type label
        Function1<Context, TextView> textViewFactory = i.b.a.a.c_4.b();
        View textViewView = textViewFactory.invoke(internals.a(internals.a(layout), 0));
        TextView textView = (TextView) textViewView;
        textView.setId(ViewIdGenerator.generateViewId());
        // Dip units keep the text at 14 whatever the user's font-size setting is.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        Context context2 = textView.getContext();
        i.b.a.g_2.e(textView, i.b.a.h_2.a(context2, 8));
        Context context3 = textView.getContext();
        i.b.a.g_2.b(textView, i.b.a.h_2.a(context3, 8));
        Context context4 = textView.getContext();
        i.b.a.g_2.c(textView, i.b.a.h_2.a(context4, 12));
        Context context5 = textView.getContext();
        i.b.a.g_2.d(textView, i.b.a.h_2.a(context5, 35));
        i.b.a.i_2.b(textView, R.drawable.rc_bl_bl_r6);
        i.b.a.g_2.a(textView, R.color.black_06__sub_text);

        textView.setText("전체응원");

        internals.a(layout, textViewView);

        int width = i.b.a.f_2.b();
        int height = i.b.a.f_2.b();
        ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(width, height);
        Context context6 = layout.getContext();
        textParams.leftMargin = i.b.a.h_2.a(context6, 21);
        Context context7 = layout.getContext();
        textParams.topMargin = i.b.a.h_2.a(context7, 32);
        // Pins the label to the root's top-left corner, offset by the margins above.
        textParams.leftToLeft = layout.getId();
        textParams.topToTop = layout.getId();
        // validate() resolves the constraint fields assigned directly on the params before they
        // are applied.
        textParams.validate();
        textView.setLayoutParams(textParams);

        // Must be assigned before the arrow params, which read this field's id.
        this.typeView = textView;

        // Down arrow aligned to the right end of the label
        Function1<Context, ImageView> imageViewFactory = i.b.a.a.c_4.a();
        View arrowViewView = imageViewFactory.invoke(internals.a(internals.a(layout), 0));
        ImageView arrowView = (ImageView) arrowViewView;
        i.b.a.i_2.a(arrowView, R.drawable.vc_down_arrow);
        internals.a(layout, arrowViewView);

        Context context8 = layout.getContext();
        int arrowWidth = i.b.a.h_2.a(context8, 13);
        Context context9 = layout.getContext();
        int arrowHeight = i.b.a.h_2.a(context9, 13);
        ConstraintLayout.LayoutParams arrowParams = new ConstraintLayout.LayoutParams(arrowWidth, arrowHeight);
        // Constraining top and bottom to the label centres the arrow vertically. Right-to-right
        // with the margin keeps it inside the label's right end.
        arrowParams.topToTop = this.typeView.getId();
        arrowParams.bottomToBottom = this.typeView.getId();
        arrowParams.rightToRight = this.typeView.getId();
        Context context10 = layout.getContext();
        arrowParams.rightMargin = i.b.a.h_2.a(context10, 12);
        arrowParams.validate();
        arrowView.setLayoutParams(arrowParams);

        internals.a(ankoContext, layoutView);
        addView(ankoContext.v());
    }

}
