package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import f.t;
import f.z.c.b_2;
import f.z.d.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * DATA for the list items, VIEW for their view holders
 */
public abstract class DataAdapter<DATA extends ListItem, VIEW extends ItemViewHolder<DATA>> extends RecyclerView.g_2<RecyclerView.d0> {

  private List<DATA> items;

  private b_2<? super DATA, t> itemClickListener;

  public DataAdapter() {
    items = new ArrayList();
  }

  /**
   * Returns the backing list itself, not a copy.
   */
  public final List<DATA> getItems() {
    return items;
  }

  public final void setOnItemClickListener(final b_2<? super DATA, t> i) {
    this.itemClickListener = i;
  }

  /**
   * Copies elements into the existing list instead of keeping the caller's list, so later changes
   * to that list do not reach the adapter.
   */
  public final void setItems(final List<? extends DATA> items) {
    i_2.b(items, "items");
    this.items.clear();
    this.items.addAll(items);
    this.c();
  }

  @Override
  public RecyclerView.d0 b(final ViewGroup viewGroup, final int viewType) {
    i_2.b(viewGroup, "parent");

    final VIEW holder = this.createView(viewGroup, viewType);
    final View itemView = holder.a_4;

    // One click listener per created holder; it reads the holder's data at click time, so
    // rebinding needs no new listener.
    itemView.setOnClickListener(new ItemClickListener(holder, this));
    return holder;
  }

  @Override
  public void b(RecyclerView.d0 holder, int position) {
    i_2.b(holder, "holder");
    VIEW viewHolder = (VIEW) holder;

    // Previous is null at position 0. Next is null at the last index: with size 3 and position 2,
    // next index 3 is not below 3.
    int lastIndex = position - 1;

    DATA previous = (lastIndex < 0) ? null : items.get(lastIndex);
    viewHolder.setPreviousData(previous);

    int nextIndex = position + 1;
    DATA next = (items.size() <= nextIndex) ? null : items.get(nextIndex);
    viewHolder.onNextItem(next);

    DATA data = items.get(position);
    // onBound comes last, so it sees the neighbours, position and data already set.
    viewHolder.setPosition(position);
    viewHolder.setData(data);
    viewHolder.onBound();
  }

  public final b_2<DATA, t> getItemClickListener() {
    // The double cast drops the wildcard; a listener taking a supertype of DATA also accepts DATA.
    return (b_2<DATA, t>) (b_2) itemClickListener;
  }

  @Override
  public void d(RecyclerView.d0 viewHolder) {
    i_2.b(viewHolder, "holder");
    // Only ItemViewHolder instances get onRecycle, and it runs before the superclass handling.
    if(viewHolder instanceof ItemViewHolder) {
      ItemViewHolder holder = (ItemViewHolder)viewHolder;
      holder.onRecycle();
    }
    super.d(viewHolder);
  }

  public abstract VIEW createView(ViewGroup parent, int viewType);

  @Override
  public int a() {
    return this.items.size();
  }
}
