/*
 * Blocks page swiping on a ViewPager while it is locked, which is its starting state, by refusing
 * both to intercept and to handle touch events. Calling setLocked(false) restores normal dragging.
 */
package com.belmerex.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
    private boolean locked = true;

    public LockableViewPager(Context context) {
        this(context, null);
    }

    public LockableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returning false while locked lets child views keep every touch instead of the pager taking
     * over a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return locked? false:super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev){
        return locked? false:super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
