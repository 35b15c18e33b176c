/*
 * Base holder that stores the item it shows and offers overridable hooks. DataAdapter calls
 * setData and then onBound when binding, onClick when the item view is tapped, and onRecycle when
 * the holder is recycled.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public abstract class ItemViewHolder<DATA extends ListItem> extends RecyclerView.ViewHolder {
  public DATA data;

  public ItemViewHolder(View view) {
    super(view);
    Intrinsics.checkParameterIsNotNull(view, "view");
  }

  /**
   * Throws an uninitialized-property exception instead of returning null when setData has never
   * been called.
   */
  public final DATA getData() {
    DATA data = this.data;
    if (data != null) {
      return data;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("data");
      throw null;
    }
  }

  public final void setData(DATA data) {
    Intrinsics.checkParameterIsNotNull(data, "<set-?>");
    this.data = data;
  }

  public ItemViewHolder(ViewGroup viewGroup, int idLayoutItem) {
    // Inflates with attachToRoot false: the parent supplies the layout params, and RecyclerView
    // attaches the view itself.
    this(LayoutInflater.from(viewGroup.getContext()).inflate(idLayoutItem, viewGroup, false));
  }

  public void onRecycle() {
  }

  public void onClick() {
  }

  public void onBound() {
  }

  public final void onNextItem(DATA item) {
  }

  public final void setPosition(int position) {
  }

  public final void setPreviousData(DATA item) {
  }
}
