/*
 * Builds a filter chip entirely in code with the Anko view factories. A ConstraintLayout holds a
 * padded label on a rounded background, which starts as "전체응원", and a 13dp down arrow pinned
 * inside the label's right edge. The whole tree is created in the two-argument constructor.
 * typeView keeps the label so callers can change its text through the getter and setter. The arrow
 * is 13dp wide with a 12dp right margin, so it spans 12 to 25dp from the label's right edge,
 * inside the 35dp right padding, and never covers the text.
 */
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
import com.belmerex.podfreeca.util.ViewExtensionsKt;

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

import kotlin.jvm.functions.Function1;

public final class TypeFilterView extends FrameLayout {

    public TextView typeView;


    public final TextView getTextView_type() {
        return this.typeView;
    }

    public final void setTextView_type(TextView textView) {
        this.typeView = textView;
    }

    public TypeFilterView(Context context) {
        // Delegates so that both constructors build the same view tree.
        this(context, null);
    }

    public TypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Root constraint layout built through the Anko view factories
        AnkoContext<Context> ankoContext = new AnkoContextImpl<>(context, context, false);
        AnkoInternals internals = AnkoInternals.INSTANCE;
        Function1<Context, _ConstraintLayout> layoutFactory = $$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE.getCONSTRAINT_LAYOUT();
        // Each factory gets its parent's context, and theme id 0 leaves that context unwrapped, so
        // children keep the parent's theme.
        View layoutView = layoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(ankoContext), 0));
        _ConstraintLayout layout = (_ConstraintLayout) layoutView;
        // Ids are assigned before any constraint reads them: the label's params use the layout's
        // id, and the arrow's params use the label's id.
        layout.setId(ViewExtensionsKt.nextViewId());
        Context layoutContext = layout.getContext();
        CustomViewPropertiesKt.setBottomPadding(layout, DimensionsKt.dip(layoutContext, 20));

        // Type label
        Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        View textViewView = textViewFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        TextView textView = (TextView) textViewView;
        textView.setId(ViewExtensionsKt.nextViewId());
        // The size is in dip rather than sp, so the label does not follow the user's font scale
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        Context context2 = textView.getContext();
        CustomViewPropertiesKt.setTopPadding(textView, DimensionsKt.dip(context2, 8));
        Context context3 = textView.getContext();
        CustomViewPropertiesKt.setBottomPadding(textView, DimensionsKt.dip(context3, 8));
        Context context4 = textView.getContext();
        CustomViewPropertiesKt.setLeftPadding(textView, DimensionsKt.dip(context4, 12));
        Context context5 = textView.getContext();
        CustomViewPropertiesKt.setRightPadding(textView, DimensionsKt.dip(context5, 35));
        Sdk27PropertiesKt.setBackgroundResource(textView, R.drawable.rc_bl_bl_r6);
        CustomViewPropertiesKt.setTextColorResource(textView, R.color.black_06__sub_text);

        textView.setText("전체응원");

        // The label is added first, and setLayoutParams below then replaces the default params
        // that addView gave it.
        internals.addView(layout, textViewView);

        int width = CustomLayoutPropertiesKt.getWrapContent();
        int height = CustomLayoutPropertiesKt.getWrapContent();
        ConstraintLayout.LayoutParams textParams = new ConstraintLayout.LayoutParams(width, height);
        Context context6 = layout.getContext();
        textParams.leftMargin = DimensionsKt.dip(context6, 21);
        Context context7 = layout.getContext();
        textParams.topMargin = DimensionsKt.dip(context7, 32);
        // These anchor the label's left and top edges to the layout, so it sits 21dp from the left
        // and 32dp from the top.
        textParams.leftToLeft = layout.getId();
        textParams.topToTop = layout.getId();
        // validate() turns the constraint fields set above into the params' resolved state, so it
        // has to run after all of them are set.
        textParams.validate();
        textView.setLayoutParams(textParams);

        // The label must be stored before the arrow is built, because the arrow's constraints read
        // the label's id through this field.
        this.typeView = textView;

        // Down arrow aligned to the right end of the label
        Function1<Context, ImageView> imageViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW();
        View arrowViewView = imageViewFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        ImageView arrowView = (ImageView) arrowViewView;
        Sdk27PropertiesKt.setImageResource(arrowView, R.drawable.vc_down_arrow);
        internals.addView(layout, arrowViewView);

        Context context8 = layout.getContext();
        int arrowWidth = DimensionsKt.dip(context8, 13);
        Context context9 = layout.getContext();
        int arrowHeight = DimensionsKt.dip(context9, 13);
        ConstraintLayout.LayoutParams arrowParams = new ConstraintLayout.LayoutParams(arrowWidth, arrowHeight);
        // Constraining both the top and bottom to the label centers the arrow vertically on it.
        arrowParams.topToTop = this.typeView.getId();
        arrowParams.bottomToBottom = this.typeView.getId();
        arrowParams.rightToRight = this.typeView.getId();
        Context context10 = layout.getContext();
        arrowParams.rightMargin = DimensionsKt.dip(context10, 12);
        arrowParams.validate();
        arrowView.setLayoutParams(arrowParams);

        // The root is attached to the Anko context, then taken back from it and added as this
        // FrameLayout's only child.
        internals.addView(ankoContext, layoutView);
        addView(ankoContext.getView());
    }

}
