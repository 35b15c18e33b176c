/*
 * Builds with Anko view factories the header shown above the listen tab's list: a frame layout
 * holding one black title text view, added to the given AnkoContext as its root view.
 * ChannelPresenter passes the shared builder to Anko's UI helper, which calls invoke with an
 * AnkoContext, then takes that context's view as the adapter header.
 */
package com.belmerex.podfreeca.app.menulisten;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.internals.AnkoInternals;

final class TitleBarBuilder extends Lambda implements Function1 {
    /**
     * One shared instance, created in the static block; the builder has no instance fields, so it
     * serves every caller.
     */
    public static final TitleBarBuilder builder;

    private TitleBarBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        this.build((AnkoContext) receiver);
        return Unit.INSTANCE;
    }

    public final void build(AnkoContext<? extends Fragment> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // wrapContextIfNeeded is given a theme id of 0 here and below, which asks for no extra
        // theme wrapper around the context.
        Function1<Context, _FrameLayout> layoutFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        // The root is cast to _FrameLayout below and to FrameLayout at the end, so the factory has
        // to return a view that passes both casts.
        View root = layoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(receiver), 0));

        _FrameLayout layout = (_FrameLayout) root;
        Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        AnkoInternals layoutInternals = AnkoInternals.INSTANCE;
        View titleView = textViewFactory.invoke(layoutInternals.wrapContextIfNeeded(layoutInternals.getContext(layout), 0));
        TextView title = (TextView) titleView;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 23 dp and does not follow the
        // user's font scale the way sp would.
        title.setTextSize(1, 23.0F);
        Context context = title.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // dip converts dp to pixels for the device density; at density 2.0 the left padding is 42
        // pixels and the bottom padding 16.
        CustomViewPropertiesKt.setLeftPadding(title, DimensionsKt.dip(context, 21));
        Context context2 = title.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        CustomViewPropertiesKt.setBottomPadding(title, DimensionsKt.dip(context2, 8));
        CustomViewPropertiesKt.setTextColorResource(title, R.color.black);
        title.setText("방송듣기");

        AnkoInternals.INSTANCE.addView(layout, titleView);
        int width = CustomLayoutPropertiesKt.getMatchParent();
        Context context3 = layout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context3, "context");
        // The title spans the full width and is 48 dp tall, which is 96 pixels at density 2.0.
        int height = DimensionsKt.dip(context3, 48);
        title.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Adding the root to the AnkoContext makes it that context's view, which ChannelPresenter
        // reads back with getView.
        AnkoInternals.INSTANCE.addView(receiver, root);
        FrameLayout titlebar = (FrameLayout) root;
    }

    static {
        builder = new TitleBarBuilder();
    }
}
