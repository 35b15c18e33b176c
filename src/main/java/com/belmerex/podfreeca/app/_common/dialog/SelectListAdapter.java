/*
 * Single-choice list adapter for a dialog: each row shows a SelectListItem title, a check mark
 * when the item equals the current selection, and an optional icon. Tapping a row's background
 * view stores that item as selectedItem, refreshes the adapter so rows redraw against the new
 * choice, and then passes the item to itemClickListener if one is set. Items compare by value, so
 * a selection still matches after the list is rebuilt with equal items; clearSelection empties it.
 */
package com.belmerex.podfreeca.app._common.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.podfreeca.R;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.DataViewHolder;
import app.adapter.ItemModel;
import app.resource.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

public final class SelectListAdapter extends BaseRecyclerAdapter<SelectListAdapter.SelectListItem, DataViewHolder<SelectListAdapter.SelectListItem>> {
    /**
     * Matched in bind with equals, not identity; null means no row shows a check.
     */
    private SelectListItem selectedItem;
    private Function1<? super SelectListItem, Unit> itemClickListener;
    private final Context context;

    public SelectListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Unchecked cast from the wildcard type; the listener is invoked here only with SelectListItem
     * values.
     */
    public final Function1<SelectListItem, Unit> getItemClickListener() {
        return (Function1<SelectListItem, Unit>) this.itemClickListener;
    }

    public final void setItemClickListener(Function1<? super SelectListItem, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final SelectListItem getSelectedItem() {
        return this.selectedItem;
    }

    public final void setSelectedItem(SelectListItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * The refresh is needed so rows that showed the check redraw without it.
     */
    public final void clearSelection() {
        this.selectedItem = null;
        refresh();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Built as an inner instance so its click handler can write this adapter's selection.
        return this.new SelectListViewHolder(this.context, parent);
    }

    // Inflated here so the view exists before the holder's super constructor runs
    private static View inflateItemView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_select_list_item_check_view, parent, false);
    }

    public final class SelectListViewHolder extends DataViewHolder<SelectListAdapter.SelectListItem> {
        @Override
        protected void bind(SelectListAdapter.SelectListItem data) {
            View itemView = this.getItemView();
            TextView titleView = (TextView) itemView.findViewById(ViewIds.textView_text);
            titleView.setText(data.getTitle());
            SelectListAdapter.SelectListItem selected = SelectListAdapter.this.getSelectedItem();
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so an unchecked row still reserves the
            // mark's space and titles stay aligned.
            if(Intrinsics.areEqual(selected, data)) {
                ImageView checkView = (ImageView) itemView.findViewById(ViewIds.imageView_check);
                checkView.setVisibility(0);
            } else {
                ImageView checkView = (ImageView) itemView.findViewById(ViewIds.imageView_check);
                checkView.setVisibility(4);
            }

            // The transparency color is the marker for "no icon", which the two-argument
            // constructor supplies; such rows hide the icon as GONE (8) and return before any
            // padding change.
            Integer resId = data.getResId();
            if(resId != null) {
                if(R.color.transparency == resId.intValue()) {
                    ImageView iconView = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                    iconView.setVisibility(8);
                    return;
                }
            }

            // A null resId goes to the else branch, which also hides the icon.
            if(data.getResId() != null) {
                ImageView iconView = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                iconView.setVisibility(0);
                ImageView iconImage = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                resId = data.getResId();
                if(resId == null) {
                    Intrinsics.throwNpe();
                }

                Sdk27PropertiesKt.setImageResource(iconImage, resId.intValue());
                resId = data.getResId();
                // Donate icons are shown without padding
                donateIcon: {
                    if(resId != null) {
                        if(R.drawable.vc_donate_10_ico == resId.intValue()) {
                            break donateIcon;
                        }
                    }

                    resId = data.getResId();
                    if(resId == null || R.drawable.vc_donate_20_ico != resId.intValue()) {
                        resId = data.getResId();
                        if(resId == null || R.drawable.vc_donate_30_ico != resId.intValue()) {
                            resId = data.getResId();
                            if(resId == null || R.drawable.vc_donate_100_ico != resId.intValue()) {
                                ImageView paddedIcon = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                                Context viewContext = itemView.getContext();
                                int padding = DimensionsKt.dip(viewContext, 12);
                                paddedIcon.setPadding(padding, padding, padding, padding);
                                View spacer = itemView.findViewById(ViewIds.view_temp);
                                spacer.getLayoutParams().width = DimensionsKt.dip(viewContext, 12);
                                return;
                            }
                        }
                    }
                }

                // Donate icons fill the image with zero padding and shrink the spacer to 1 dp.
                ImageView unpaddedIcon = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                Context iconContext = itemView.getContext();
                int noPadding = DimensionsKt.dip(iconContext, 0);
                unpaddedIcon.setPadding(noPadding, noPadding, noPadding, noPadding);
                View tempView = itemView.findViewById(ViewIds.view_temp);
                tempView.getLayoutParams().width = DimensionsKt.dip(iconContext, 1);
            } else {
                ImageView iconView = (ImageView) itemView.findViewById(ViewIds.imageView_icon);
                iconView.setVisibility(8);
            }

        }

        public SelectListViewHolder(Context context, ViewGroup parent) {
            super(context, inflateItemView(context, parent));
            // Only the view_back child handles clicks, not the whole item view.
            this.getItemView().findViewById(ViewIds.view_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The selection is stored before the refresh so rebound rows read the new
                    // choice, and the listener runs after both.
                    SelectListAdapter.this.setSelectedItem(SelectListViewHolder.this.getData());
                    SelectListAdapter.this.refresh();
                    Function1<SelectListItem, Unit> listener = SelectListAdapter.this.getItemClickListener();
                    if(listener != null) {
                        SelectListItem item = SelectListViewHolder.this.getData();
                        // A null bound item throws a NullPointerException instead of reaching the
                        // listener.
                        if(item == null) {
                            Intrinsics.throwNpe();
                        }

                        listener.invoke(item);
                    }

                }
            });
        }
    }

    /**
     * Row model with no setters; equality and hash cover id, title and resId together, so two
     * items that differ only in icon are distinct.
     */
    public static final class SelectListItem implements ItemModel {
        private int id;
        private String title;
        private Integer resId;

        public final int getId() {
            return this.id;
        }

        public final String getTitle() {
            return this.title;
        }

        public final Integer getResId() {
            return this.resId;
        }

        public SelectListItem(int id, String title, Integer resId) {
            super();
            this.id = id;
            this.title = title;
            this.resId = resId;
        }

        public SelectListItem(int id, String title) {
            // Without an icon argument, resId becomes the transparency color, which bind treats as
            // no icon.
            this(id, title, Integer.valueOf(R.color.transparency));
        }

        // Default-argument constructor: bit 4 of the mask means resId was left out
        public SelectListItem(int id, String title, Integer resId, int mask, DefaultConstructorMarker marker) {
            this(id, title, (mask & 4) != 0 ? Integer.valueOf(R.color.transparency) : resId);
        }

        @Override
        public int hashCode() {
            // Folds the fields with multiplier 31, with null counting as 0: id 1 with a null title
            // and null resId gives (31 + 0) * 31 + 0 = 961.
            int result = Integer.hashCode(this.id) * 31;
            String title = this.title;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            Integer resId = this.resId;
            return result + (resId != null ? resId.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once; otherwise the other object must be a
            // SelectListItem with equal id, title and resId, where null matches only null.
            if(this != other) {
                if(other instanceof SelectListItem) {
                    SelectListItem item = (SelectListItem) other;
                    if(this.id == item.id && Intrinsics.areEqual(this.title, item.title) && Intrinsics.areEqual(this.resId, item.resId)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }

        @Override
        public String toString() {
            // Labels the output Data rather than the class name.
            return "Data(id=" + this.id + ", title=" + this.title + ", resId=" + this.resId + ")";
        }
    }
}
