/*
 * Builds the header row for the more tab with Anko: a FrameLayout holding one TextView, added to
 * whatever AnkoContext it is invoked on. MenuMoreFragment passes the singleton INSTANCE to Anko's
 * UI helper and gives the resulting view to the adapter as a header. The text is a fixed literal,
 * the same one MoreScrollListener posts once the list scrolls past its threshold.
 */
package com.belmerex.podfreeca.app.banner;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MoreButtonBuilder extends Lambda implements Function1 {
    public static final MoreButtonBuilder INSTANCE = new MoreButtonBuilder();

    public final void buildMoreButton(AnkoContext<? extends Fragment> receiver) {
        Function1<Context, _FrameLayout> frameFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT();
        AnkoInternals frameInternals = AnkoInternals.INSTANCE;
        View frameView = frameFactory.invoke(frameInternals.wrapContextIfNeeded(frameInternals.getContext(receiver), 0));
        _FrameLayout frame = (_FrameLayout) frameView;
        Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        AnkoInternals textInternals = AnkoInternals.INSTANCE;
        View textView = textViewFactory.invoke(textInternals.wrapContextIfNeeded(textInternals.getContext(frame), 0));
        TextView title = (TextView) textView;
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the title is 23 sp; padding is 21 dp on the
        // left and 8 dp on top.
        title.setTextSize(1, 23.0F);
        Context context = title.getContext();
        CustomViewPropertiesKt.setLeftPadding(title, DimensionsKt.dip(context, 21));
        Context paddingContext = title.getContext();
        CustomViewPropertiesKt.setTopPadding(title, DimensionsKt.dip(paddingContext, 8));
        CustomViewPropertiesKt.setTextColorResource(title, R.color.black);
        title.setText("\ub354\ubcf4\uae30");
        AnkoInternals.INSTANCE.addView(frame, textView);
        int width = CustomLayoutPropertiesKt.getMatchParent();
        Context frameContext = frame.getContext();
        int height = DimensionsKt.dip(frameContext, 48);
        // Full width and 48 dp tall, given as FrameLayout params because the text view sits inside
        // the frame.
        title.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        AnkoInternals.INSTANCE.addView(receiver, frameView);
    }

    /**
     * Entry point Anko calls through Function1. The receiver must be an AnkoContext, or the cast
     * throws ClassCastException.
     */
    @Override
    public Object invoke(Object receiver) {
        this.buildMoreButton((AnkoContext) receiver);
        return Unit.INSTANCE;
    }

    MoreButtonBuilder() {
        // Arity 1 matches the single AnkoContext argument.
        super(1);
    }
}
