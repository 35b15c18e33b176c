package com.belmerex.podfreeca.app.checkdonation;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import f.z.d.u;

import i.b.a.g_2;
import i.b.a.h_2;

public final class FilterBarView
        extends FrameLayout {
    /**
     * Builds a constraint layout with two filter labels, each followed by a down-arrow icon, and
     * adds it as this view's only child.
     */
    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        i.b.a.c_2 ankoContext = new i.b.a.d_2<>(context, context, false);
        // Holds the root layout's id so the first label's constraints can refer to it.
        u rootId = new u();
        f.z.c.b_2<Context, i.b.a.a0.a.b_2> layoutFactory = i.b.a.a0.a.a.b.a();
        View view = layoutFactory.b(i.b.a.b0.a.a.a(i.b.a.b0.a.a.a(ankoContext), 0));
        i.b.a.a0.a.b_2 layout = (i.b.a.a0.a.b_2) view;
        // Every view here gets a generated id because the constraints below refer to views by id.
        layout.setId(ViewExtensionsKt.getViewId());
        rootId.a = layout.getId();
        Context ctx = layout.getContext();
        g_2.b(layout, h_2.a(ctx, 20));
        f.z.c.b_2<Context, TextView> textViewFactory = i.b.a.a.c_4.b();
        View textView = textViewFactory.b(i.b.a.b0.a.a.a(i.b.a.b0.a.a.a(layout), 0));
        TextView donationTextView = (TextView) textView;
        donationTextView.setId(ViewExtensionsKt.getViewId());
        donationTextView.setTextSize(1, 14.0f);
        ctx = donationTextView.getContext();
        g_2.e(donationTextView, h_2.a(ctx, 8));
        ctx = donationTextView.getContext();
        g_2.b(donationTextView, h_2.a(ctx, 8));
        ctx = donationTextView.getContext();
        g_2.c(donationTextView, h_2.a(ctx, 12));
        ctx = donationTextView.getContext();
        g_2.d(donationTextView, h_2.a(ctx, 35));
        i.b.a.i_2.b(donationTextView, R.drawable.rc_bl_bl_r6);
        g_2.a(donationTextView, R.color.black_06__sub_text);
        donationTextView.setText("전체 후원");
        i.b.a.b0.a.a.a(layout, textView);
        int n = i.b.a.f_2.b();
        int n2 = i.b.a.f_2.b();
        ConstraintLayout.a layoutParams = new ConstraintLayout.a(n, n2);
        ctx = layout.getContext();
        layoutParams.topMargin = h_2.a(ctx, 32);
        ctx = layout.getContext();
        layoutParams.leftMargin = h_2.a(ctx, 21);
        // The donation label is constrained against the root layout itself, using the id captured
        // above.
        layoutParams.h = rootId.a;
        layoutParams.d = rootId.a;
        layoutParams.a();
        donationTextView.setLayoutParams(layoutParams);
        // Stored before the next views are built: their constraints read this label's id through
        // the getter, which returns null until this runs.
        this.setTextView_filterDonation(donationTextView);
        f.z.c.b_2<Context, ImageView> imageViewFactory = i.b.a.a.c_4.a();
        View imageView = imageViewFactory.b(i.b.a.b0.a.a.a(i.b.a.b0.a.a.a(layout), 0));
        ImageView donationArrow = (ImageView) imageView;
        i.b.a.i_2.a(donationArrow, R.drawable.vc_down_arrow);
        i.b.a.b0.a.a.a(layout, imageView);
        ctx = layout.getContext();
        n = h_2.a(ctx, 13);
        Context ctx2 = layout.getContext();
        ConstraintLayout.a layoutParams2 = new ConstraintLayout.a(n, h_2.a(ctx2, 13));
        // All three constraints reference the donation label, so the arrow is positioned relative
        // to that label.
        layoutParams2.h = this.getTextView_filterDonation().getId();
        layoutParams2.k = this.getTextView_filterDonation().getId();
        layoutParams2.g = this.getTextView_filterDonation().getId();
        ctx2 = layout.getContext();
        layoutParams2.rightMargin = h_2.a(ctx2, 12);
        layoutParams2.a();
        donationArrow.setLayoutParams(layoutParams2);
        f.z.c.b_2<Context, TextView> textViewFactory2 = i.b.a.a.c_4.b();
        View textView2 = textViewFactory2.b(i.b.a.b0.a.a.a(i.b.a.b0.a.a.a(layout), 0));
        TextView commentTextView = (TextView) textView2;
        commentTextView.setId(ViewExtensionsKt.getViewId());
        commentTextView.setTextSize(1, 14.0f);
        ctx2 = commentTextView.getContext();
        g_2.e(commentTextView, h_2.a(ctx2, 8));
        ctx2 = commentTextView.getContext();
        g_2.b(commentTextView, h_2.a(ctx2, 8));
        ctx2 = commentTextView.getContext();
        g_2.c(commentTextView, h_2.a(ctx2, 12));
        ctx2 = commentTextView.getContext();
        g_2.d(commentTextView, h_2.a(ctx2, 35));
        i.b.a.i_2.b(commentTextView, R.drawable.rc_bl_bl_r6);
        g_2.a(commentTextView, R.color.black_06__sub_text);
        commentTextView.setText("전체 리플");
        i.b.a.b0.a.a.a(layout, textView2);
        n2 = i.b.a.f_2.b();
        int n3 = i.b.a.f_2.b();
        ConstraintLayout.a layoutParams3 = new ConstraintLayout.a(n2, n3);
        ctx2 = layout.getContext();
        layoutParams3.leftMargin = h_2.a(ctx2, 21);
        // The comment label is placed relative to the donation label, not to the root.
        layoutParams3.h = this.getTextView_filterDonation().getId();
        layoutParams3.k = this.getTextView_filterDonation().getId();
        layoutParams3.e = this.getTextView_filterDonation().getId();
        layoutParams3.a();
        commentTextView.setLayoutParams(layoutParams3);
        // Must come before the second arrow is built, since its constraints read this label's id
        // through the getter.
        this.setTextView_filterComment(commentTextView);
        f.z.c.b_2<Context, ImageView> imageViewFactory2 = i.b.a.a.c_4.a();
        View imageView2 = imageViewFactory2.b(i.b.a.b0.a.a.a(i.b.a.b0.a.a.a(layout), 0));
        ImageView commentArrow = (ImageView) imageView2;
        i.b.a.i_2.a(commentArrow, R.drawable.vc_down_arrow);
        i.b.a.b0.a.a.a(layout, imageView2);
        ctx = layout.getContext();
        n2 = h_2.a(ctx, 13);
        ctx2 = layout.getContext();
        ConstraintLayout.a layoutParams4 = new ConstraintLayout.a(n2, h_2.a(ctx2, 13));
        layoutParams4.h = this.getTextView_filterComment().getId();
        layoutParams4.k = this.getTextView_filterComment().getId();
        layoutParams4.g = this.getTextView_filterComment().getId();
        ctx2 = layout.getContext();
        layoutParams4.rightMargin = h_2.a(ctx2, 12);
        layoutParams4.a();
        commentArrow.setLayoutParams(layoutParams4);
        // The tree is attached only after all children and their constraints are set.
        i.b.a.b0.a.a.a(ankoContext, view);
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        this.addView(ankoContext.v());
    }

    // Kotlin default-argument constructor: bit 2 of the mask means attrs was omitted.
    public FilterBarView(Context context, AttributeSet attrs, int mask, f.z.d.g_2 marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final TextView getTextView_filterDonation() {
        return textView_filterDonation;
    }

    public final void setTextView_filterDonation(TextView textView) {
        textView_filterDonation = textView;
    }

    public final TextView getTextView_filterComment() {
        return textView_filterComment;
    }

    public final void setTextView_filterComment(TextView textView) {
        textView_filterComment = textView;
    }

    public TextView textView_filterDonation;
    public TextView textView_filterComment;
}
