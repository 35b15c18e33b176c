/*
 * Binds station entries into list rows that show a thumbnail, a title and an overlay for inactive
 * stations, and reports a tap on a row to one listener. Each row holder registers a throttled
 * click action when it is built. The click action reads the adapter's listener and the holder's
 * bound data at tap time, so a listener set after the rows exist still receives clicks.
 * SectionData wraps one station and compares by that station.
 */
package com.belmerex.podfreeca.app.broadcast.section2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.base.module.ImageViewLoadKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.DataViewHolder;
import app.adapter.ItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SectionAdapter extends BaseRecyclerAdapter<SectionAdapter.SectionData, DataViewHolder<SectionAdapter.SectionData>> {

    private final Context context;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until setItemClickListener is called, and taps are ignored while it is null.
     */
    private Function1<? super SectionData, Unit> itemClickListener;

    /**
     * Replacing the listener affects existing rows too, because ClickAction looks it up on each
     * tap.
     */
    public final void setItemClickListener(Function1<? super SectionData, Unit> listener) {
        itemClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same section item layout.
        return new SectionViewHolder(context, parent);
    }

    /**
     * Inner, not static, so that ClickAction can reach the adapter's getItemClickListener.
     */
    public final class SectionViewHolder extends DataViewHolder<SectionData> {

        public SectionViewHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_broadcast_section_item, parent, false));

            // 300 ms is the default throttle window.
            ViewExtensionsKt.justOneClick(
                    (ConstraintLayout) getItemView().findViewById(R.id.constraintLayout_container),
                    300L,
                    new ClickAction()
            );
        }

        /**
         * Adapts the click to Function0 for justOneClick, and invoke returns Unit.INSTANCE as
         * Function0 requires.
         */
        final class ClickAction implements Function0<Unit> {
            protected void onClick() {
                Function1<SectionData, Unit> listener;
                if ((listener = getItemClickListener()) != null) {
                    SectionData data = getData();
                    // A tap on a holder that has not yet been bound throws here instead of passing
                    // null to the listener.
                    if (data == null) {
                        throw new NullPointerException();
                    }
                    listener.invoke(data);
                }
            }

            @Override
            public Unit invoke() {
                onClick();
                return Unit.INSTANCE;
            }
        }

        @Override
        protected void bind(SectionData data) {
            // Views are found through the item view on every bind, with no view cache.
            final View root = getItemView();

            // 縮圖
            ImageViewLoadKt.load(
                    (ImageView) root.findViewById(R.id.imageView_thumb),
                    root.getContext(),
                    data.getStation().getImg(),
                    0, 0, 0, 0, null, null
            );

            ((FrameLayout) root.findViewById(R.id.frameLayout_inactive)).setVisibility(data.getStation().getActive() ? View.GONE : View.VISIBLE);

            // 標題
            ((TextView) root.findViewById(R.id.textView_title)).setText(data.getStation().getTitle());
        }
    }

    public final Function1<SectionData, Unit> getItemClickListener() {
        // The stored type is a wildcard, so this cast is unchecked.
        return (Function1<SectionData, Unit>) itemClickListener;
    }

    /**
     * Two rows count as the same data only when their stations are equal, and null stations match
     * each other with hash 0.
     */
    public static final class SectionData implements ItemModel {
        private Station_Category_User station_Category_User;

        public final Station_Category_User getStation() {
            return station_Category_User;
        }

        public SectionData(Station_Category_User station_Category_User) {
            this.station_Category_User = station_Category_User;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj
                    || (obj instanceof SectionData &&
                    Intrinsics.areEqual(station_Category_User, ((SectionData) obj).station_Category_User));
        }

        @Override
        public int hashCode() {
            return station_Category_User != null ? station_Category_User.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Data(station_Category_User=" + station_Category_User + ")";
        }
    }
}
