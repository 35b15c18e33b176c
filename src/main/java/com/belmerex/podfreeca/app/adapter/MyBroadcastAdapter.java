/*
 * Adapts a list of user stations into rows, each showing a thumbnail, a title, a category label,
 * three counts and an inactive overlay. Every row uses the same BroadcastViewHolder and item
 * layout. The holder fills its views in onBound from the BroadcastData that getData() returns.
 * BroadcastData wraps one Station_Category_User and bases equality and hashing on that station
 * alone, so two items that wrap equal stations compare equal.
 */
package com.belmerex.podfreeca.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.base.module.ImageViewLoadKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.Category;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;
import com.belmerex.podfreeca.model.Category2;
import com.belmerex.podfreeca.util.SpanUtils;

import app.resource.ViewIds;
import app.adapter.DataAdapter;
import app.adapter.ItemViewHolder;
import app.adapter.ListItem;

public final class MyBroadcastAdapter extends DataAdapter<MyBroadcastAdapter.BroadcastData, ItemViewHolder<MyBroadcastAdapter.BroadcastData>> {



    @Override
    public ItemViewHolder<BroadcastData> createView(ViewGroup parent, int viewType) {
        // viewType is ignored, because the list has only one kind of row.
        return new BroadcastViewHolder(parent);
    }


    public final class BroadcastViewHolder extends ItemViewHolder<BroadcastData> {

        public BroadcastViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_my_broadcast_item_01);
        }

        /**
         * Each child view is looked up by id on every bind. The station and its category are
         * dereferenced directly, so both must be non-null when the row is bound.
         */
        @Override
        public void onBound() {
            View view = this.itemView;

            ImageView imageView_thumb = view.findViewById(ViewIds.imageView_thumb);
            Context context = view.getContext();
            // The trailing mask and marker select the Kotlin default arguments.
            ImageViewLoadKt.load(imageView_thumb, context, getData().getStation().getImg(), 0, 0, 0, 0, null, null);

            TextView textView_title = view.findViewById(ViewIds.textView_title);
            textView_title.setText(getData().getStation().getTitle());

            TextView textView_category = view.findViewById(ViewIds.textView_category);
            Category2.CategoryLookup finder = Category2.finder;
            Category category = getData().getStation().getCategory();
            // The category's id is cast to int and used as the code to look up the display label
            // in Category2.finder.
            textView_category.setText(String.valueOf(finder.findByCode((int) category.getId()).getLabel()));

            TextView textView_subscriptionCount = view.findViewById(ViewIds.textView_subscriptionCount);
            // The %,d format inserts grouping separators for the default locale, so 12345 becomes
            // 12,345. Each count except the last is followed by a pipe span in the white_02 color.
            textView_subscriptionCount.setText(SpanUtils.concat(
                    SpanUtils.span(String.format("즐겨찾기 %,d    ", getData().getStation().getSubscriptions_count()), 1f, null, 0f, false),
                    SpanUtils.span("|", 1f, R.color.white_02, 0f, false)
            ));

            TextView textView_playingCount = view.findViewById(ViewIds.textView_playingCount);
            // The leading spaces here match the trailing spaces of the previous count, so the pipe
            // sits evenly between the two counts.
            textView_playingCount.setText(SpanUtils.concat(
                    SpanUtils.span(String.format("    재생 %,d    ", getData().getStation().getPlays_count()), 1f, null, 0f, false),
                    SpanUtils.span("|", 1f, R.color.white_02, 0f, false)
            ));

            TextView textView_likes = view.findViewById(ViewIds.textView_likes);
            // Likes is the last count, so it gets no trailing pipe.
            textView_likes.setText(SpanUtils.concat(
                    SpanUtils.span(String.format("   좋아요 %,d", getData().getStation().getLikes_count()), 1f, null, 0f, false)
            ));

            FrameLayout frameLayout_inactive = view.findViewById(ViewIds.frameLayout_inactive);
            // Both branches set visibility explicitly because holders are reused: a row that last
            // showed an inactive station must hide the overlay again.
            if (getData().getStation().getActive()) {
                frameLayout_inactive.setVisibility(View.GONE);
            }
            else {
                frameLayout_inactive.setVisibility(View.VISIBLE);
            }
        }
    }


    public static final class BroadcastData implements ListItem {

        private Station_Category_User station;


        public BroadcastData(Station_Category_User station_Category_User) {
            this.station = station_Category_User;
        }


        public final Station_Category_User getStation() {
            return station;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof BroadcastData)) {
                return false;
            }
            Station_Category_User otherStation = ((BroadcastData) other).station;
            // A null station equals only another null station. hashCode returns 0 for null, which
            // keeps it consistent with this method.
            return station == null ? otherStation == null : station.equals(otherStation);
        }

        @Override
        public int hashCode() {
            return station != null ? station.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Data(station_Category_User=" + station + ")";
        }
    }

}
