package com.belmerex.base.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

  private int visibleThreshold = 5;//没翻到最后一页之前就加载更多
  private int currentPage = 0;
  private int previousTotalItemCount = 0;
  /**
   * Starts true so the first scroll waits for the initial data; loading clears only once the item
   * count grows past previousTotalItemCount.
   */
  private boolean loading = true;
  private int startingPageIndex = 0;
  //可能是LinearLayoutManager,GridLayoutManager,StaggeredGridLayoutManager,
  //三个布局
  RecyclerView.LayoutManager layoutManager;

  public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Returns the largest value of the array, used for the positions of a StaggeredGridLayoutManager.
   * @param arr the positions
   * @return the largest position, or 0 for an empty array
   */
  public int findMax(int[] arr) {
    int max = 0;
    for (int i = 0; i < arr.length; i++) {
      if (i == 0) {
        max = arr[i];
      } else {
        if (arr[i] > max) {
          max = arr[i];
        }
      }
    }
    return max;
  }

  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    int lastVisibleItemPosition = 0;
    int totalItemCount = layoutManager.getItemCount();
    // GridLayoutManager extends LinearLayoutManager, so the grid check has to come before the
    // linear one to be reached.
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
      lastVisibleItemPosition = findMax(lastVisibleItemPositions);
    }else if (layoutManager instanceof GridLayoutManager){
      lastVisibleItemPosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
    }else if (layoutManager instanceof LinearLayoutManager){
      lastVisibleItemPosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
    }

    // If the total item count dropped below the previous one, assume the
    // list is invalidated and should be reset back to initial state
    if (totalItemCount < previousTotalItemCount) {
      currentPage = startingPageIndex;
      previousTotalItemCount = totalItemCount;
      // An emptied list stays in the loading state until items arrive again, so no page is
      // requested for an empty list.
      if (totalItemCount == 0) { loading = true; }
    }
    // If it's still loading, we check to see if the dataset count has
    // changed, if so we conclude it has finished loading and update the current page
    // number and total item count.
    if (loading && (totalItemCount > previousTotalItemCount)) {
      loading = false;
      previousTotalItemCount = totalItemCount;
    }

    // If it isn't currently loading, we check to see if we have breached
    // the visibleThreshold and need to reload more data.
    // If we do need to reload some more data, we execute onLoadMore to fetch the data.
    if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
      currentPage++;
      onLoadMore(currentPage, totalItemCount, view);
      // Set after the request so no further page is asked for until the item count grows.
      loading = true;
    }

  }

  /**
   * Returns to the initial state, so the next growth in item count ends loading and counting
   * restarts from startingPageIndex.
   */
  public void reset(){
    this.currentPage = this.startingPageIndex;
    this.previousTotalItemCount = 0;
    this.loading = true;
  }

  // Defines the process for actually loading more data based on page
  public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
