/*
 * Makes this LinearLayoutManager scroll smoothly at a fixed, slower pace. Each
 * smoothScrollToPosition call builds a fresh LinearSmoothScroller with its own per-pixel speed,
 * aims it at the position and starts it.
 */
package com.belmerex.base.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

  public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }



  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      //This controls the direction of smoothScroll
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
          return super.computeScrollVectorForPosition(targetPosition);
        }

        //This returns the milliseconds it takes to
        //scroll one pixel.
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
          // densityDpi is pixels per inch, so this works out to 500 ms per inch on any screen; at
          // 480 dpi one pixel takes about 1.04 ms, so 1000 pixels take about 1.04 s.
          return 500f/displayMetrics.densityDpi; // 500 de speed
        }
      };

      // The target has to be set before startSmoothScroll hands the scroller to the RecyclerView.
      linearSmoothScroller.setTargetPosition(position);
      startSmoothScroll(linearSmoothScroller);
  }
}
