/*
 * Shows a list of episodes in a RecyclerView and supports a selection mode in which tapping a row
 * toggles it in a separate selected list instead of reporting the tap. The adapter owns both lists
 * and hands them out directly, so callers fill episodes, flip selectionMode and then call refresh
 * to redraw. Each view holder sets up its click handler once, at creation, and reads the current
 * adapter position when a click arrives. bindEpisode redraws the thumbnail, titles, select icon,
 * equalizer marker and selected look from the episode, the selection list and the shared playback
 * state.
 */
package com.belmerex.podfreeca.app.play_list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.base.module.ImageViewLoadKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Station;
import com.belmerex.podfreeca.model.PlaybackState;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EpisodeListAdapter extends RecyclerView.Adapter<EpisodeListAdapter.EpisodeViewHolder> {

    private final ArrayList<EpisodeStation> episodes = new ArrayList<>();
    /**
     * Holds the episodes ticked in selection mode; contains and remove rely on EpisodeStation
     * equality. Nothing in this class clears the list, so turning selectionMode off keeps the
     * ticks.
     */
    private final ArrayList<EpisodeStation> selectedEpisodes = new ArrayList<>();

    @Nullable
    private Function1<? super EpisodeStation, Unit> onItemClick;
    /**
     * Read both at click time and during binding; setting it does not redraw rows, so refresh is
     * needed to show or hide the select icons.
     */
    private boolean selectionMode;

    public final void setOnItemClick(@Nullable Function1<? super EpisodeStation, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    public final ArrayList<EpisodeStation> getEpisodes() {
        return this.episodes;
    }

    @Nullable
    public final Function1<EpisodeStation, Unit> getOnItemClick() {
        return (Function1<EpisodeStation, Unit>) this.onItemClick;
    }

    @NonNull
    public final ArrayList<EpisodeStation> getSelectedEpisodes() {
        return this.selectedEpisodes;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Redraws every row, for example after the caller edits the lists returned by getEpisodes or
     * getSelectedEpisodes, or changes selectionMode.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The click handler is attached in the holder's constructor, so each holder gets its own
        // listener bound to this adapter.
        return new EpisodeListAdapter.EpisodeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final EpisodeViewHolder vh, int index) {
        // Rows keep no state of their own beyond what bindEpisode writes onto the views, so every
        // bind fully resets a recycled holder.
        vh.bindEpisode(this.episodes.get(index));
    }

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public EpisodeViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_pod_list_item, parent, false));

            View itemView = this.itemView;

            // In selection mode a click toggles the item's selection, otherwise it is forwarded
            ViewExtensionsKt.justOneClick(itemView, 300L, new Function0<Unit>() {

                @Override
                public Unit invoke() {
                    // A holder whose row was removed or not yet laid out reports NO_POSITION; the
                    // click is then ignored, so the list is never indexed with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return Unit.INSTANCE;
                    }
                    EpisodeStation station = EpisodeListAdapter.this.getEpisodes()
                            .get(getAdapterPosition());
                    EpisodeStation pod = station;
                    if (EpisodeListAdapter.this.isSelectionMode()) {
                        // Toggling updates only the list and this row's selected state, with no
                        // notify call, so the row changes without a rebind.
                        if (EpisodeListAdapter.this.getSelectedEpisodes().contains(pod)) {
                            EpisodeListAdapter.this.getSelectedEpisodes().remove(pod);
                            View itemView = EpisodeViewHolder.this.itemView;
                            itemView.setSelected(false);
                        } else {
                            EpisodeListAdapter.this.getSelectedEpisodes().add(pod);
                            View itemView = EpisodeViewHolder.this.itemView;
                            itemView.setSelected(true);
                        }
                    } else {
                        // Outside selection mode the tap goes to the callback, and nothing happens
                        // when none is set.
                        Function1<EpisodeStation, Unit> callback =
                                EpisodeListAdapter.this.getOnItemClick();
                        if (callback != null) {
                            Unit result = callback.invoke(pod);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        public final void bindEpisode(@NonNull EpisodeStation episodeStation) {
            View itemView = this.itemView;
            ImageView ivThumb = (ImageView) itemView.findViewById(R.id.imageView_thumb);
            Context context = itemView.getContext();
            Station stationOfEpisode = episodeStation.getStation();
            // The episode must carry a station; this lookup and the one for the subtitle both
            // throw NullPointerException when it is null.
            if (stationOfEpisode == null) {
                throw new NullPointerException();
            }
            String img = stationOfEpisode.getImg();
            ImageViewLoadKt.load(ivThumb, context, img, 0, 0, 0, 0,
                    null, null);
            TextView title = (TextView) itemView.findViewById(R.id.textView_title);
            title.setText(episodeStation.getTitle());

            TextView tvSubTitle = (TextView) itemView.findViewById(R.id.textView_sub_title);
            Station station = episodeStation.getStation();
            if (station == null) {
                throw new NullPointerException();
            }
            String stationTitle = station.getTitle();
            tvSubTitle.setText(stationTitle);

            View backGroundView = itemView.findViewById(R.id.view_episodeBackground);
            // The background, more and play-button views are hidden on every bind, so rows in this
            // list never show them.
            backGroundView.setVisibility(View.GONE);
            ImageView ivEpisodeBackground =
                    (ImageView) itemView.findViewById(R.id.imageView_episodeMore);
            ivEpisodeBackground.setVisibility(View.GONE);
            ImageView playbtnBackground =
                    (ImageView) itemView.findViewById(R.id.imageView_episodePlayButton);
            playbtnBackground.setVisibility(View.GONE);

            if (EpisodeListAdapter.this.isSelectionMode()) {
                ImageView selectIcon =
                        (ImageView) itemView.findViewById(R.id.ivSelectIcon);
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                ImageView selectIcon =
                        (ImageView) itemView.findViewById(R.id.ivSelectIcon);
                selectIcon.setVisibility(View.GONE);
            }

            // Compares the shared playback state's selected index with this row's position. For
            // example, a selected index of 2 shows the equalizer only on the third row, and every
            // other row hides it, which also resets recycled holders.
            if (PlaybackState.instance.getSelectedIndex() == getAdapterPosition()) {
                FrameLayout flEqualizer =
                        (FrameLayout) itemView.findViewById(R.id.frameLayout_equalizer);
                flEqualizer.setVisibility(View.VISIBLE);
            } else {
                FrameLayout flEqualizer =
                        (FrameLayout) itemView.findViewById(R.id.frameLayout_equalizer);
                flEqualizer.setVisibility(View.GONE);
            }

            // Set on every bind so a recycled holder does not keep the selected look of the
            // episode it showed before.
            itemView.setSelected(EpisodeListAdapter.this.getSelectedEpisodes()
                    .contains(episodeStation));
        }
    }
}
