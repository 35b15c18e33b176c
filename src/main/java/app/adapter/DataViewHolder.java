package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import f.z.d.i_2;

public abstract class DataViewHolder<DATA extends ItemModel> extends RecyclerView.d0 {

  private DATA data;

  private int position;

  private final View itemView;

  public DataViewHolder(final Context context, final View recyclerItemView) {
    super(recyclerItemView);
    i_2.b(context, "context");
    i_2.b(recyclerItemView, "recyclerItemView");
    this.itemView = recyclerItemView;
  }

  public final DATA getData() {
    return data;
  }

  public final int getPosition() {
    return position;
  }

  public final View getItemView() {
    return itemView;
  }

  /**
   * Position is only stored here; setData never changes it, so callers set both.
   */
  public final void setPosition(final int position) {
    this.position = position;
  }

  public final void setData(final DATA data) {
    this.data = data;
    // The field is overwritten even when data is null; bind is then never reached.
    if (data == null) {
      i_2.a();
      throw null;
    }
    this.bind(data);
  }

  public final void onDataChanged(final DATA data) {
  }

  public final void onDataRemoved(final DATA data) {
  }

  protected abstract void bind(final DATA data);
}
