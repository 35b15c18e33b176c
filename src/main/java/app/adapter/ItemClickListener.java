/*
 * Click handler shared by one holder and its adapter: it runs the holder's own onClick, then
 * passes the holder's bound data to the adapter's item callback if one is set.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class ItemClickListener implements View.OnClickListener {
  final ItemViewHolder holder;

  @Override
  public final void onClick(View view) {
    holder.onClick();
    Function1 itemClickListener = adapter.getItemClickListener();
    if (itemClickListener != null) {
      // getData throws if the holder was clicked before it was ever bound.
      itemClickListener.invoke(holder.getData());
    }
  }
  final DataAdapter adapter;

  ItemClickListener(ItemViewHolder holder, DataAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }
}
