/*
 * Builds the notice list's header row: a FrameLayout holding one bold black title whose text is a
 * fixed string written as Unicode escapes. It is added to the AnkoContext it is invoked with.
 * NoticeFragment passes the shared instance to Anko's UI helper and uses the root view as the
 * adapter header. Sizes are in dip and scale with density.
 */
package com.belmerex.podfreeca.app.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoticeHeaderBuilder extends Lambda<Unit> implements Function1<AnkoContext<? extends Fragment>, Unit> {
    public static final NoticeHeaderBuilder instance = new NoticeHeaderBuilder();

    NoticeHeaderBuilder() {
        super(1);
    }

    @Override
    public final Unit invoke(AnkoContext<? extends Fragment> receiver) {
        Function1<Context, _FrameLayout> frameLayoutFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        // Theme 0 leaves the receiver's context unwrapped for the frame.
        View frame = frameLayoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(receiver), 0));
        _FrameLayout frameLayout = (_FrameLayout) frame;
        Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
        TextView title = textViewFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(frameLayout), 0));
        // A 23 dip size scales with density, but not with the user's font-size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The paddings differ from the FAQ header: 21 dip top, 2 bottom and 26 left, for example
        // 42, 4 and 52 px at a density of 2.0.
        CustomViewPropertiesKt.setTopPadding(title, DimensionsKt.dip(title.getContext(), 21));
        CustomViewPropertiesKt.setBottomPadding(title, DimensionsKt.dip(title.getContext(), 2));
        CustomViewPropertiesKt.setLeftPadding(title, DimensionsKt.dip(title.getContext(), 26));
        CustomViewPropertiesKt.setTextColorResource(title, R.color.black);
        title.setText("\uacf5\uc9c0\uc0ac\ud56d");
        // The title is added to the frame first; then it gets full frame width and wrap-content
        // height.
        internals.addView(frameLayout, title);
        title.setLayoutParams(new FrameLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        // The frame becomes the root view that UI(...).getView() returns.
        internals.addView(receiver, frame);
        return Unit.INSTANCE;
    }
}
