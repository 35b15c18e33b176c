/*
 * Builds a filter bar in code from two rounded text chips, one for sponsorship filters and one for
 * reply filters, each with a small down arrow drawn over its right edge. The views are assembled
 * as a ConstraintLayout inside an AnkoContext and then added to this FrameLayout. The two chips
 * are stored in public fields so other code can reach them after construction.
 */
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

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.AnkoContextImpl;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko.constraint.layout.$$Anko$Factories$ConstraintLayoutViewGroup;
import org.jetbrains.anko.constraint.layout._ConstraintLayout;
import org.jetbrains.anko.internals.AnkoInternals;

public final class FilterBarView
        extends FrameLayout {
    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AnkoContext<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
        // The root id is kept in a Ref.IntRef because the constraints below refer to the root by
        // id, not by view.
        Ref.IntRef rootId = new Ref.IntRef();
        Function1<Context, _ConstraintLayout> layoutFactory = $$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE.getCONSTRAINT_LAYOUT();
        View view = layoutFactory.invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(ankoContext), 0));
        _ConstraintLayout layout = (_ConstraintLayout) view;
        // Each view that another view is constrained to gets a generated id, because
        // ConstraintLayout resolves constraints by id. The arrows never get one, since nothing is
        // constrained to them.
        layout.setId(ViewExtensionsKt.nextViewId());
        rootId.element = layout.getId();
        Context ctx = layout.getContext();
        // Bottom padding of 20dip leaves space under the chips inside the root.
        CustomViewPropertiesKt.setBottomPadding(layout, DimensionsKt.dip(ctx, 20));
        Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        View textView = textViewFactory.invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(layout), 0));
        TextView donationTextView = (TextView) textView;
        donationTextView.setId(ViewExtensionsKt.nextViewId());
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp and follows the user's
        // font-size setting.
        donationTextView.setTextSize(1, 14.0f);
        ctx = donationTextView.getContext();
        CustomViewPropertiesKt.setTopPadding(donationTextView, DimensionsKt.dip(ctx, 8));
        ctx = donationTextView.getContext();
        CustomViewPropertiesKt.setBottomPadding(donationTextView, DimensionsKt.dip(ctx, 8));
        ctx = donationTextView.getContext();
        CustomViewPropertiesKt.setLeftPadding(donationTextView, DimensionsKt.dip(ctx, 12));
        ctx = donationTextView.getContext();
        // The right padding is 35dip, against 12dip on the left, to make room for the arrow. A
        // 13dip arrow placed 12dip in from the right edge takes 12 + 13 = 25dip, which leaves a
        // 10dip gap before the text.
        CustomViewPropertiesKt.setRightPadding(donationTextView, DimensionsKt.dip(ctx, 35));
        Sdk27PropertiesKt.setBackgroundResource(donationTextView, R.drawable.rc_bl_bl_r6);
        CustomViewPropertiesKt.setTextColorResource(donationTextView, R.color.black_06__sub_text);
        donationTextView.setText("전체 후원");
        AnkoInternals.INSTANCE.addView(layout, textView);
        int n = CustomLayoutPropertiesKt.getWrapContent();
        int n2 = CustomLayoutPropertiesKt.getWrapContent();
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(n, n2);
        ctx = layout.getContext();
        // Anchoring this chip to the root's top and left with margins of 32dip and 21dip fixes
        // where the whole row starts.
        layoutParams.topMargin = DimensionsKt.dip(ctx, 32);
        ctx = layout.getContext();
        layoutParams.leftMargin = DimensionsKt.dip(ctx, 21);
        layoutParams.topToTop = rootId.element;
        layoutParams.leftToLeft = rootId.element;
        // validate() resolves the constraint fields just assigned, so it must run after them and
        // before setLayoutParams.
        layoutParams.validate();
        donationTextView.setLayoutParams(layoutParams);
        // The field has to be set here, before the arrow and the second chip are laid out, because
        // their constraints read its id through getTextView_filterDonation().
        this.setTextView_filterDonation(donationTextView);
        Function1<Context, ImageView> imageViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW();
        View imageView = imageViewFactory.invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(layout), 0));
        ImageView donationArrow = (ImageView) imageView;
        Sdk27PropertiesKt.setImageResource(donationArrow, R.drawable.vc_down_arrow);
        // The arrow is added after the chip, so it is drawn on top of the chip's background.
        AnkoInternals.INSTANCE.addView(layout, imageView);
        ctx = layout.getContext();
        n = DimensionsKt.dip(ctx, 13);
        Context ctx2 = layout.getContext();
        // The arrow is a fixed 13 by 13 dip square.
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(n, DimensionsKt.dip(ctx2, 13));
        // Constraining both top and bottom to the chip centers the arrow vertically on it.
        // rightToRight with a 12dip margin puts it inside the chip's right edge, over the extra
        // right padding.
        layoutParams2.topToTop = this.getTextView_filterDonation().getId();
        layoutParams2.bottomToBottom = this.getTextView_filterDonation().getId();
        layoutParams2.rightToRight = this.getTextView_filterDonation().getId();
        ctx2 = layout.getContext();
        layoutParams2.rightMargin = DimensionsKt.dip(ctx2, 12);
        layoutParams2.validate();
        donationArrow.setLayoutParams(layoutParams2);
        Function1<Context, TextView> textViewFactory2 = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        View textView2 = textViewFactory2.invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(layout), 0));
        TextView commentTextView = (TextView) textView2;
        commentTextView.setId(ViewExtensionsKt.nextViewId());
        commentTextView.setTextSize(1, 14.0f);
        ctx2 = commentTextView.getContext();
        CustomViewPropertiesKt.setTopPadding(commentTextView, DimensionsKt.dip(ctx2, 8));
        ctx2 = commentTextView.getContext();
        CustomViewPropertiesKt.setBottomPadding(commentTextView, DimensionsKt.dip(ctx2, 8));
        ctx2 = commentTextView.getContext();
        CustomViewPropertiesKt.setLeftPadding(commentTextView, DimensionsKt.dip(ctx2, 12));
        ctx2 = commentTextView.getContext();
        CustomViewPropertiesKt.setRightPadding(commentTextView, DimensionsKt.dip(ctx2, 35));
        Sdk27PropertiesKt.setBackgroundResource(commentTextView, R.drawable.rc_bl_bl_r6);
        CustomViewPropertiesKt.setTextColorResource(commentTextView, R.color.black_06__sub_text);
        commentTextView.setText("전체 리플");
        AnkoInternals.INSTANCE.addView(layout, textView2);
        n2 = CustomLayoutPropertiesKt.getWrapContent();
        int n3 = CustomLayoutPropertiesKt.getWrapContent();
        ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams(n2, n3);
        ctx2 = layout.getContext();
        layoutParams3.leftMargin = DimensionsKt.dip(ctx2, 21);
        layoutParams3.topToTop = this.getTextView_filterDonation().getId();
        layoutParams3.bottomToBottom = this.getTextView_filterDonation().getId();
        // leftToRight places this chip 21dip to the right of the donation chip. Its top and bottom
        // constraints center it on that chip rather than on the root.
        layoutParams3.leftToRight = this.getTextView_filterDonation().getId();
        layoutParams3.validate();
        commentTextView.setLayoutParams(layoutParams3);
        // This is set before the second arrow is laid out because that arrow's constraints read
        // this chip's id.
        this.setTextView_filterComment(commentTextView);
        Function1<Context, ImageView> imageViewFactory2 = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW();
        View imageView2 = imageViewFactory2.invoke(AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(layout), 0));
        ImageView commentArrow = (ImageView) imageView2;
        Sdk27PropertiesKt.setImageResource(commentArrow, R.drawable.vc_down_arrow);
        AnkoInternals.INSTANCE.addView(layout, imageView2);
        ctx = layout.getContext();
        n2 = DimensionsKt.dip(ctx, 13);
        ctx2 = layout.getContext();
        ConstraintLayout.LayoutParams layoutParams4 = new ConstraintLayout.LayoutParams(n2, DimensionsKt.dip(ctx2, 13));
        // This arrow mirrors the first one: it is centered on the reply chip and sits 12dip in
        // from the chip's right edge.
        layoutParams4.topToTop = this.getTextView_filterComment().getId();
        layoutParams4.bottomToBottom = this.getTextView_filterComment().getId();
        layoutParams4.rightToRight = this.getTextView_filterComment().getId();
        ctx2 = layout.getContext();
        layoutParams4.rightMargin = DimensionsKt.dip(ctx2, 12);
        layoutParams4.validate();
        commentArrow.setLayoutParams(layoutParams4);
        // Registering the root with the AnkoContext makes it the context's view, which getView()
        // then returns so it can be added to this FrameLayout.
        AnkoInternals.INSTANCE.addView(ankoContext, view);
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        this.addView(ankoContext.getView());
    }

    /**
     * Passes null attributes, so every constructor goes through the two-argument one and builds
     * the same bar.
     */
    public FilterBarView(Context context) {
        this(context, null);
    }

    // Kotlin default-argument constructor: bit 2 of the mask means attrs was omitted.
    public FilterBarView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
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

    /**
     * Both fields are written once in the constructor, and this class does not change them
     * afterwards.
     */
    public TextView textView_filterDonation;
    public TextView textView_filterComment;
}
