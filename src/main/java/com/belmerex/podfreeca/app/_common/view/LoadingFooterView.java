/*
 * Inflates the loading-footer layout into this frame, stretches its container to the full screen
 * width, and lets callers toggle the progress bar with show and hide. Child views are fetched
 * through findCachedViewById, which keeps each found view in a map so that repeated show and hide
 * calls skip the view-tree search.
 */
package com.belmerex.podfreeca.app._common.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.util.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class LoadingFooterView extends FrameLayout {
    /**
     * Created on the first lookup, not in the constructor, because the constructor already needs
     * the cache.
     */
    private HashMap<Integer, View> viewCache;

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_loading_footer, this);
        ViewGroup container = (ConstraintLayout) findCachedViewById(R.id.container);
        // This can only run after inflate has added the container, or the lookup finds nothing.
        container.getLayoutParams().width = ScreenUtils.getScreenWidth();
    }

    public final void hide() {
        View progressBar = (ProgressBar) findCachedViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public final void show() {
        View progressBar = (ProgressBar) findCachedViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    // Bit 2 of the mask marks attrs as left out.
    public LoadingFooterView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    /**
     * A null result is stored too, but get then returns null again, so a missing id is searched
     * for on every call.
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
