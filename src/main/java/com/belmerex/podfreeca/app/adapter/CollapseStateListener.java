/*
 * Turns the vertical offsets an AppBarLayout reports into three states, and calls onStateChanged
 * only when the new state differs from the last one recorded. An offset of 0 is EXPANDED, an
 * offset at or past the total scroll range is COLLAPSED, and anything in between is IDLE. The
 * state starts as IDLE, so a first offset in the middle reports nothing.
 */
package com.belmerex.podfreeca.app.adapter;

import android.support.design.widget.AppBarLayout;

/**
 * Reports transitions between the expanded, collapsed and intermediate states of an {@link AppBarLayout}.
 */
public abstract class CollapseStateListener implements AppBarLayout.OnOffsetChangedListener {
    private AppBarState state = AppBarState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (this.state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }

            this.state = AppBarState.EXPANDED;

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (this.state != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }

            this.state = AppBarState.COLLAPSED;

        } else {
            if (this.state != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }

            this.state = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
