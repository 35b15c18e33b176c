/*
 * Shows HTML in a text view with clickable links and loads each image through Glide. setHtmlText
 * parses the HTML with this view as the image getter. For each image, getDrawable returns a
 * LevelListDrawable that shows the launcher icon at level 0. When Glide delivers the bitmap, it is
 * added at level 1 and resized, and the text is set again so the layout takes the new size.
 */
package com.belmerex.podfreeca.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.belmerex.base.module.GlideHelper;
import com.belmerex.base.module.GlideRequestBuilder;
import com.belmerex.podfreeca.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.DimensionsKt;

public final class HtmlTextView extends AppCompatTextView implements Html.ImageGetter {
    /**
     * Both arguments must be non-null, or the Intrinsics checks throw.
     */
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }


    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        // Placeholder shown at level 0 until the image arrives.
        Drawable emptyDrawable = ContextCompat.getDrawable(getContext(),R.mipmap.ic_launcher);
        levelListDrawable.addLevel(0, 0, emptyDrawable);
        // A missing placeholder throws a NullPointerException.
        if (emptyDrawable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        levelListDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
        String url = source == null ? null : source.replace("http://", "https://");
        int width;
        // The requested size is 35% of the screen width below API 23 and 40% from API 23 on; for
        // example, a 1080-pixel screen gives 378 or 432.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            width = (int) (ScreenUtils.getScreenWidth() * 0.35F);
        }
        else{
            width = (int) (ScreenUtils.getScreenWidth() * 0.4F);
        }

        GlideRequestBuilder<Bitmap> request = GlideHelper.with(getContext()).asBitmap();
        request.override(width,width);
        // The load is asynchronous, so getDrawable returns the placeholder at once and the
        // callback changes the same drawable later.
        request.load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
                    Context context = getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    Resources resources = context.getResources();
                    BitmapDrawable bmpDrawable = new BitmapDrawable(resources, bitmap);
                    int bmpFactWidth = bitmap.getWidth();
                    int bmpFactHeight = bitmap.getHeight();

                    levelListDrawable.addLevel(1, 1, bmpDrawable);
                    // The width is the screen width minus 48dp, and the height keeps the bitmap's
                    // aspect ratio. For example, a 1080-pixel screen at density 3 gives 1080 − 144
                    // = 936; a 400×300 bitmap then gives 936 × 300 / 400 = 702. The integer
                    // division drops any fraction.
                    levelListDrawable.setBounds(0, 0, ScreenUtils.getScreenWidth() - DimensionsKt.dip(getContext(),48), ((ScreenUtils.getScreenWidth() - DimensionsKt.dip(getContext(),48)) * bmpFactHeight) / bmpFactWidth);
                    levelListDrawable.setLevel(1);

                    CharSequence text = getText();
                    // Setting the same text again makes the view measure and draw once more, so
                    // the new bounds and level take effect.
                    setText(text);
                }
            });




        return levelListDrawable;
    }

    public final void setHtmlText(String source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        // LinkMovementMethod makes links in the parsed text respond to taps.
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
        // From API 24, the fromHtml overload that takes flags is used; older versions use the
        // overload without them.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            setText(Html.fromHtml(source, 63, this, null));
        }
        else{
            setText(Html.fromHtml(source, this, null));
        }

    }

}
