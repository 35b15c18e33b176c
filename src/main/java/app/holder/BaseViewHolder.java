/*
 * Alternative holder base that keeps its context, item view and current data. A call to setData
 * stores the item and then immediately hands it to the subclass's bind. Unlike ItemViewHolder,
 * getData has no guard and returns null before the first setData.
 */
package app.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder<DATA extends ItemData> extends RecyclerView.ViewHolder {
  private DATA data;

  private final Context context;

  /**
   * This private field hides the inherited public itemView; both refer to the same view passed to
   * the constructor.
   */
  private final View itemView;

  public BaseViewHolder(final Context context, final View recyclerItemView) {
    super(recyclerItemView);

    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(recyclerItemView, "recyclerItemView");

    this.context = context;
    this.itemView = recyclerItemView;
  }

  public final Context getContext() {
    return context;
  }

  public final DATA getData() {
    return data;
  }

  public final View getItemView() {
    return itemView;
  }

  /**
   * No null check here; the data is stored before bind runs, so a bind implementation that calls
   * getData sees the new value.
   */
  public final void setData(final DATA data) {
    this.data = data;
    this.bind(data);
  }

  public final void onDataChanged(final DATA data) {
  }

  public final void onDataRemoved(final DATA data) {
  }

  protected abstract void bind(final DATA data);

  public final void setPosition(final int position) {
  }
}
