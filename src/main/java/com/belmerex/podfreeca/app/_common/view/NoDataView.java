/*
 * Inflates the no-data layout, sizes its container to the screen width, and lets callers set the
 * message text. It uses the same lazily created view cache as the loading footer.
 */
package com.belmerex.podfreeca.app._common.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.util.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class NoDataView extends FrameLayout {
    private HashMap<Integer, View> viewCache;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_no_data, this);
        ViewGroup container = (ConstraintLayout) findCachedViewById(R.id.container);
        // This must follow the inflate call, because the container comes from the inflated layout.
        container.getLayoutParams().width = ScreenUtils.getScreenWidth();
    }

    /**
     * The text goes to the textView_go_action view, which is looked up once and then served from
     * viewCache.
     */
    public final void setComment(String comment) {
        TextView textView = (TextView) findCachedViewById(R.id.textView_go_action);
        textView.setText(comment);
    }

    // Bit 2 of the mask marks attrs as left out.
    public NoDataView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * Map misses fall back to findViewById; a null result is stored, so the next lookup searches
     * again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
