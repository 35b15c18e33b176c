/*
 * Adapter base class that keeps its own list of items and binds each one into a view holder made
 * by the subclass's createView. setItems replaces the whole list and redraws it. Every holder gets
 * one click listener when it is created. That listener reports the holder's currently bound item
 * to whatever callback was set with setOnItemClickListener. Recycled holders get their onRecycle
 * hook.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * DATA for the list items, VIEW for their view holders
 */
public abstract class DataAdapter<DATA extends ListItem, VIEW extends ItemViewHolder<DATA>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Owned by the adapter; setItems copies into it rather than keeping the caller's list.
   */
  private List<DATA> items;

  /**
   * May stay null; the click listener checks it at click time, so it can be set after holders
   * exist.
   */
  private Function1<? super DATA, Unit> itemClickListener;

  public DataAdapter() {
    items = new ArrayList();
  }

  public final List<DATA> getItems() {
    return items;
  }

  public final void setOnItemClickListener(final Function1<? super DATA, Unit> i) {
    this.itemClickListener = i;
  }

  /**
   * Rejects a null list, clears the old items, then copies every element of the new list and
   * triggers a full redraw.
   */
  public final void setItems(final List<? extends DATA> items) {
    Intrinsics.checkParameterIsNotNull(items, "items");
    this.items.clear();
    this.items.addAll(items);
    this.notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
    Intrinsics.checkParameterIsNotNull(viewGroup, "parent");

    final VIEW holder = this.createView(viewGroup, viewType);
    final View itemView = holder.itemView;

    // Attached once per holder; because the listener reads the holder's data when clicked,
    // rebinding a holder to a new position needs no new listener.
    itemView.setOnClickListener(new ItemClickListener(holder, this));
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // Unchecked cast that relies on every holder having come from createView.
    VIEW viewHolder = (VIEW) holder;

    // Neighbours are null at the ends; with three items, position 0 gets previous null and next
    // items.get(1), and position 2 gets next null.
    int lastIndex = position - 1;

    DATA previous = (lastIndex < 0) ? null : items.get(lastIndex);
    viewHolder.setPreviousData(previous);

    int nextIndex = position + 1;
    DATA next = (items.size() <= nextIndex) ? null : items.get(nextIndex);
    viewHolder.onNextItem(next);

    DATA data = items.get(position);
    // setData comes before onBound, so onBound can read getData.
    viewHolder.setPosition(position);
    viewHolder.setData(data);
    viewHolder.onBound();
  }

  public final Function1<DATA, Unit> getItemClickListener() {
    // Narrows the stored wildcard type so callers can pass a DATA value to invoke.
    return (Function1<DATA, Unit>) (Function1) itemClickListener;
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
    Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
    // Only ItemViewHolder instances have an onRecycle hook to run; other holders go straight to
    // the base handling.
    if(viewHolder instanceof ItemViewHolder) {
      ItemViewHolder holder = (ItemViewHolder)viewHolder;
      holder.onRecycle();
    }
    super.onViewRecycled(viewHolder);
  }

  public abstract VIEW createView(ViewGroup parent, int viewType);

  @Override
  public int getItemCount() {
    return this.items.size();
  }
}
