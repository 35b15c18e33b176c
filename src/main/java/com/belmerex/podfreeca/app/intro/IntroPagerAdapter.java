/*
 * Supplies the intro pager's pages, where each IntroItem pairs an image resource id with a title.
 * instantiateItem inflates one layout per position, adds it to the container, fills it through
 * bindItem and returns the view itself as the page key. isViewFromObject then matches by identity,
 * and destroyItem removes that same view. The item list starts empty and changes only through
 * addItem and clear.
 */
package com.belmerex.podfreeca.app.intro;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.base.module.ImageViewLoadKt;
import com.belmerex.podfreeca.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class IntroPagerAdapter extends PagerAdapter {
    public static final class IntroItem {
        private int imageResId;
        private CharSequence title;

        @Override
        public boolean equals(Object obj) {
            // The same reference is equal, and a non-IntroItem or null is unequal. Otherwise both
            // the id and the title must match, with Intrinsics.areEqual treating two null titles
            // as equal.
            if (this != obj) {
                if ((obj instanceof IntroItem)) {
                    IntroItem other = (IntroItem) obj;
                    boolean bl = imageResId == other.imageResId;
                    if (bl) {
                        bl = Intrinsics.areEqual(title, other.title);
                    }
                    if (!bl) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // An Integer's hash is its int value, so imageResId 5 with a null title gives 5 * 31 +
            // 0 = 155.
            int result = Integer.valueOf(imageResId).hashCode() * 31;
            return result + (title != null ? title.hashCode() : 0);
        }

        @Override
        public String toString() {

            StringBuilder stringBuilder = new StringBuilder();
            // Produces text such as Data(imageResId=5, title=Hello).
            stringBuilder.append("Data(imageResId=")
                    .append(imageResId)
                    .append(", title=")
                    .append(title)
                    .append(")");
            return stringBuilder.toString();
        }

        public IntroItem(int imageResId, CharSequence title) {
            super();
            this.imageResId = imageResId;
            this.title = title;
        }

        public int getImageResId() {
            return imageResId;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    private final Context context;
    private final List<IntroItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int n, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int n) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false, so inflate returns the item layout itself, which is then added
        // once by hand and returned as the key.
        View view = layoutInflater.inflate(R.layout.layout_intro_item, viewGroup, false);
        viewGroup.addView(view);
        IntroItem introItem = items.get(n);
        this.bindItem(introItem, view, n);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the inflated view as the key object.
        return view == object;
    }

    public final void addItem(IntroItem introItem) {
        items.add(introItem);
    }

    public final void clear() {
        items.clear();
    }

    private final void bindItem(IntroItem introItem, View view, int n) {
        View view2 = view.findViewById(R.id.imageView_image);
        ImageView imageView = (ImageView) view2;
        View view3 = view.findViewById(R.id.textView_text);
        TextView textView = (TextView) view3;
        // The resource id is boxed for the shared image loader, and the remaining arguments are
        // passed as fixed values.
        ImageViewLoadKt.load(imageView, context, Integer.valueOf(introItem.getImageResId()), 0, 0, 0, 0, true, null, null);
        textView.setText(introItem.getTitle());
    }

    public IntroPagerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }
}
