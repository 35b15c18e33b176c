package com.belmerex.podfreeca.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.x;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import com.belmerex.base.module.GlideHelper;
import com.belmerex.base.module.GlideRequestBuilder;
import com.belmerex.podfreeca.R;

/**
 * A TextView that renders HTML and supplies its own images. Each img gets a placeholder that is
 * later switched to the loaded bitmap.
 */
public final class HtmlTextView extends x implements Html.ImageGetter {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        f.z.d.i_2.b(context, "context");
        f.z.d.i_2.b(attrs, "attrs");
    }


    @Override
    public Drawable getDrawable(String source) {
        // Level 0 holds the launcher icon until the download finishes. The same drawable object is
        // returned at once and changed in place later.
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable emptyDrawable = ContextCompat.getDrawable(getContext(),R.mipmap.ic_launcher);
        levelListDrawable.addLevel(0, 0, emptyDrawable);
        if (emptyDrawable == null) {
            f.z.d.i_2.a();
            throw null;
        }
        levelListDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
        String url = source == null ? null :f.e0.f_2.a(source, "http://", "https://", false, 4, null);
        int width;
        // The requested square is 35% of the screen width before API 23 and 40% from then on. For
        // example, a 1080 px screen asks for 378 or 432.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            width = (int) (ScreenUtils.getScreenWidth() * 0.35F);
        }
        else{
            width = (int) (ScreenUtils.getScreenWidth() * 0.4F);
        }

        GlideRequestBuilder<Bitmap> request = GlideHelper.with(getContext()).c();
        request.b(width,width);
        request.a(url).a(new d.a.a.s.k.f_2<Bitmap>() {
                @Override
                public void a(Bitmap bitmap, d.a.a.s.l.d_2<? super Bitmap> transition) {
                    f.z.d.i_2.b(bitmap, "bitmap");
                    Context context = getContext();
                    f.z.d.i_2.a((Object) context, "context");
                    Resources resources = context.getResources();
                    BitmapDrawable bmpDrawable = new BitmapDrawable(resources, bitmap);
                    int bmpFactWidth = bitmap.getWidth();
                    int bmpFactHeight = bitmap.getHeight();

                    levelListDrawable.addLevel(1, 1, bmpDrawable);
                    // The width is the screen width minus the value derived from 48. The height
                    // keeps the bitmap's aspect ratio: with 1000 width and a 400x300 bitmap,
                    // 1000*300/400 = 750.
                    levelListDrawable.setBounds(0, 0, ScreenUtils.getScreenWidth() - i.b.a.h_2.a(getContext(),48), ((ScreenUtils.getScreenWidth() - i.b.a.h_2.a(getContext(),48)) * bmpFactHeight) / bmpFactWidth);
                    levelListDrawable.setLevel(1);

                    // Setting the same text again makes the view lay out the drawable with its new
                    // bounds.
                    CharSequence text = getText();
                    setText(text);
                }
            });




        return levelListDrawable;
    }

    public final void setHtmlText(String source) {
        f.z.d.i_2.b(source, "source");
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            setText(Html.fromHtml(source, 63, this, null));
        }
        else{
            setText(Html.fromHtml(source, this, null));
        }

    }

}
