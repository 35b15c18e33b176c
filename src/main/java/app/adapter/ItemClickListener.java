package app.adapter;

import android.view.View;

import f.z.c.b_2;

/**
 * The holder's own onClick runs before the adapter-level listener.
 */
final class ItemClickListener implements View.OnClickListener {
  final ItemViewHolder holder;

  @Override
  public final void onClick(View view) {
    holder.onClick();
    // The listener is read at click time, so one set after binding still applies; null means no
    // callback.
    b_2 itemClickListener = adapter.getItemClickListener();
    if (itemClickListener != null) {
      itemClickListener.b(holder.getData());
    }
  }
  final DataAdapter adapter;

  ItemClickListener(ItemViewHolder holder, DataAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }
}
