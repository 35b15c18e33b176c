/*
 * Shows a list of sections, one per row, where the MenuType in each row's SectionData picks the
 * section kind: subscriptions, AJ replies, three episode lists, or a network-disabled block.
 * onCreateItemViewHolder builds the matching nested holder, keeps the newest holder of each
 * data-bearing type in a field, and replays that type's stored update so data pushed earlier
 * reaches it. Callers push lists through the update methods, which fill an existing holder at once
 * and also keep a pending action for later holders. Clicks inside a section go to listener fields
 * on this adapter, which are read through the getters only when the click happens.
 */
package com.belmerex.podfreeca.app.menu_listen_broadcast.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.app.broadcast.section2.SectionType;
import com.belmerex.podfreeca.app.section.MenuType;
import com.belmerex.podfreeca.app.sponreply.SponReplyAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.resource.ViewIds;
import app.adapter.BaseRecyclerAdapter;
import app.adapter.DataViewHolder;
import app.adapter.ItemModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

/**
 * Each row is one SectionData, so the list of rows only picks which sections appear and in what
 * order; the section contents come from the update methods, not from the row items.
 */
public final class SectionAdapter extends BaseRecyclerAdapter<SectionAdapter.SectionData, DataViewHolder<SectionAdapter.SectionData>> {
    /**
     * A row model that carries nothing but the section's MenuType. Two rows with the same MenuType
     * are therefore equal, so a list holding two SUBSCRIPTIONS rows has two equal items.
     */
    public static final class SectionData implements ItemModel {
        @NotNull
        private MenuType viewType;

        public SectionData(@NotNull MenuType viewType) {
            this.viewType = viewType;
        }

        @NotNull
        public final MenuType getViewType() {
            return this.viewType;
        }

        /**
         * Equality rests on viewType alone: the same object is equal at once, another SectionData
         * is equal when Intrinsics.areEqual finds the two types equal, and anything else, null
         * included, is not equal.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                if (o instanceof SectionAdapter.SectionData) {
                    SectionAdapter.SectionData self = (SectionAdapter.SectionData) o;
                    if (Intrinsics.areEqual(this.viewType, self.viewType)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Agrees with equals by hashing only viewType. A null viewType gives 0 instead of
         * throwing, even though the field is marked not-null.
         */
        @Override
        public int hashCode() {
            MenuType type = this.viewType;
            return type != null ? type.hashCode() : 0;
        }

        @NotNull
        @Override
        public String toString() {
            return "Data(viewType=" + this.viewType + ")";
        }
    }

    /**
     * Passed to every section holder built in onCreateItemViewHolder and used there to inflate its
     * layout and create its inner adapter.
     */
    private final Context context;
    /**
     * Each field holds the most recently created holder of its type and stays null until
     * onCreateItemViewHolder builds that type. A newly created holder replaces the old one, so only it
     * receives later updates.
     */
    private SubscriptionsSection subscriptionsHolder;
    private AjSponReplySection ajSponHolder;
    private InterestingEpisodeSection interestingHolder;
    private DownloadEpisodeSection downloadHolder;
    private RecentEpisodeSection recentHolder;
    /**
     * Handlers for each section's "more" click area. Section click code reads these through the
     * getters at click time, so a handler set or changed after the holder exists still applies,
     * and a null handler makes that click do nothing.
     */
    private Function0<Unit> subscriptionsMoreListener;
    private Function0<Unit> ajSponMoreListener;
    private Function0<Unit> interestingMoreListener;
    private Function0<Unit> downloadMoreListener;
    private Function0<Unit> recentMoreListener;
    // Data updates that arrive before a section's holder exists; run once the holder is created.
    private Function0<Unit> pendingSubscriptionsAction;
    private Function0<Unit> pendingAjSponAction;
    private Function0<Unit> pendingInterestingAction;
    private Function0<Unit> pendingDownloadAction;
    private Function0<Unit> pendingRecentAction;
    /**
     * Handlers for taps on single items inside the sections. Like the more handlers they are read
     * at click time, so they may be set before or after the holders are created.
     */
    private Function1<? super com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit> subscriptionItemListener;
    private Function1<? super EpisodeStation, Unit> episodeClickListener;
    private Function1<? super EpisodeStation, Unit> episodeActionListener;
    private Function1<? super SponReplyAdapter.ReplyItem, Unit> ajSponItemListener;

    /**
     * Plain setters. They have no effect on holders beyond replacing the handler that the next
     * click will read.
     */
    public final void setAjSponMoreListener(@Nullable Function0<Unit> listener) {
        this.ajSponMoreListener = listener;
    }

    public final void setDownloadMoreListener(@Nullable Function0<Unit> listener) {
        this.downloadMoreListener = listener;
    }

    public final void setInterestingMoreListener(@Nullable Function0<Unit> listener) {
        this.interestingMoreListener = listener;
    }

    public final void setRecentMoreListener(@Nullable Function0<Unit> listener) {
        this.recentMoreListener = listener;
    }

    public final void setSubscriptionsMoreListener(@Nullable Function0<Unit> listener) {
        this.subscriptionsMoreListener = listener;
    }
    /**
     * Each holder getter returns null until onCreateItemViewHolder has built a holder of that
     * type. It returns the newest holder, which may not be the one currently on screen if the list
     * built more than one.
     */
    @Nullable public final AjSponReplySection getAjSponHolder() {
        return this.ajSponHolder;
    }
    @Nullable public final DownloadEpisodeSection getDownloadHolder() {
        return this.downloadHolder;
    }
    @Nullable public final InterestingEpisodeSection getInterestingHolder() {
        return this.interestingHolder;
    }

    @Nullable public final Function0<Unit> getAjSponMoreListener() {
        return this.ajSponMoreListener;
    }

    @Nullable public final SubscriptionsSection getSubscriptionsHolder() {
        return this.subscriptionsHolder;
    }

    /**
     * The stored field uses a wildcard type, and this getter casts it to the exact Function1 type.
     * Because generics are erased the cast does no runtime check, and calling the result with a
     * ReplyItem matches what the stored function accepts.
     */
    @Nullable public final Function1<SponReplyAdapter.ReplyItem, Unit> getAjSponItemListener() {
        return (Function1<SponReplyAdapter.ReplyItem, Unit>) this.ajSponItemListener;
    }

    @Nullable public final Function0<Unit> getDownloadMoreListener() {
        return this.downloadMoreListener;
    }

    @Nullable public final Function0<Unit> getInterestingMoreListener() {
        return this.interestingMoreListener;
    }
    @Nullable public final Function0<Unit> getRecentMoreListener() {
        return this.recentMoreListener;
    }

    @Nullable public final Function0<Unit> getSubscriptionsMoreListener() {
        return this.subscriptionsMoreListener;
    }
    @Nullable public final RecentEpisodeSection getRecentHolder() {
        return this.recentHolder;
    }

    /**
     * Same unchecked cast as the other item-listener getters. The SectionData here is the nested
     * adapter's item type from broadcast.section2, not this class's SectionData.
     */
    @Nullable public final Function1<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit> getSubscriptionItemListener() {
        return (Function1<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit>) this.subscriptionItemListener;
    }

    @Nullable public final Function1<EpisodeStation, Unit> getEpisodeClickListener() {
        return (Function1<EpisodeStation, Unit>) this.episodeClickListener;
    }

    @Nullable public final Function1<EpisodeStation, Unit> getEpisodeActionListener() {
        return (Function1<EpisodeStation, Unit>) this.episodeActionListener;
    }

    public final void setSubscriptionItemListener(@Nullable Function1<? super com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit> listener) {
        this.subscriptionItemListener = listener;
    }

    public final void setEpisodeClickListener(@Nullable Function1<? super EpisodeStation, Unit> listener) {
        this.episodeClickListener = listener;
    }

    public final void setEpisodeActionListener(@Nullable Function1<? super EpisodeStation, Unit> listener) {
        this.episodeActionListener = listener;
    }

    public final void setAjSponItemListener(@Nullable Function1<? super SponReplyAdapter.ReplyItem, Unit> listener) {
        this.ajSponItemListener = listener;
    }

    /**
     * Applies the list at once if the holder exists, and always stores it as the pending action,
     * so a holder built later (after the view is rebuilt) gets the latest list.
     */
    public final void updateAjSponReplies(@NotNull final ArrayList<SponReplyAdapter.ReplyItem> datas) {
        AjSponReplySection holder = this.ajSponHolder;
        if (holder != null) {
            holder.setItems(datas);
        }
        // The action looks the holder up again instead of capturing it. It runs only after
        // onCreateItemViewHolder has stored the new holder.
        this.pendingAjSponAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AjSponReplySection section = SectionAdapter.this.getAjSponHolder();
                if (section != null) {
                    section.setItems(datas);
                }
                return Unit.INSTANCE;
            }
        };

    }

    /**
     * Follows the same apply-now-and-keep-pending pattern as updateAjSponReplies. Example: called
     * before any download holder exists, holder is null and nothing shows; when the row is later
     * created, onCreateItemViewHolder assigns downloadHolder and runs the pending action, which
     * calls setItems with this list.
     */
    public final void updateDownloadEpisodes(@NotNull final ArrayList<PodListAdapter.ItemData> datas) {
        DownloadEpisodeSection holder = this.downloadHolder;
        if (holder != null) {
            holder.setItems(datas);
        }
        // The anonymous action captures the datas reference, not a copy, so changes the caller
        // makes to the list later are what a newly created holder receives.
        this.pendingDownloadAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                DownloadEpisodeSection section = SectionAdapter.this.getDownloadHolder();
                if (section != null) {
                    section.setItems(datas);
                }
                return Unit.INSTANCE;
            }
        };

    }

    /**
     * Same pattern for the subscriptions section, but its pending action calls setItems on the
     * looked-up holder without a null check (see the comment inside).
     */
    public final void updateSubscriptions(@NotNull final ArrayList<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData> datas) {
        SubscriptionsSection holder = this.subscriptionsHolder;
        if (holder != null) {
            holder.setItems(datas);
        }
        this.pendingSubscriptionsAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // This action is invoked only from onCreateItemViewHolder, right after
                // subscriptionsHolder is assigned.
                SectionAdapter.this.getSubscriptionsHolder().setItems(datas);
                return Unit.INSTANCE;
            }
        };

    }

    /**
     * Same pattern for the interesting-episodes section. Calling this twice before the holder
     * exists keeps only the second list, because the second call overwrites
     * pendingInterestingAction.
     */
    public final void updateInterestingEpisodes(@NotNull final ArrayList<PodListAdapter.ItemData> datas) {
        InterestingEpisodeSection holder = this.interestingHolder;
        if (holder != null) {
            holder.setItems(datas);
        }
        this.pendingInterestingAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                InterestingEpisodeSection section = SectionAdapter.this.getInterestingHolder();
                if (section != null) {
                    section.setItems(datas);
                }
                return Unit.INSTANCE;
            }
        };

    }

    /**
     * Same pattern for the recent-episodes section. If a holder exists it is updated at once, and
     * the pending action is still replaced so a rebuilt holder shows this same list.
     */
    public final void updateRecentEpisodes(@NotNull final ArrayList<PodListAdapter.ItemData> datas) {
        RecentEpisodeSection holder = this.recentHolder;
        if (holder != null) {
            holder.setItems(datas);
        }
        this.pendingRecentAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RecentEpisodeSection section = SectionAdapter.this.getRecentHolder();
                if (section != null) {
                    section.setItems(datas);
                }
                return Unit.INSTANCE;
            }
        };

    }

    /**
     * The code returned here comes back as viewType in onCreateItemViewHolder and is turned back into a
     * MenuType through fromCode. The two must round-trip.
     */
    @Override
    protected int getViewType(int position) {
        return ((SectionAdapter.SectionData) this.getItems().get(position)).getViewType().getCode();
    }

    /**
     * Builds the holder for one section kind, then, for the five data-bearing kinds, publishes it
     * in its field before running the pending action. That order matters: each pending action
     * finds the holder through its getter, so running the action before the assignment would
     * update the older holder or, for subscriptions, dereference null.
     */
    @NotNull
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Turns the int that getViewType produced back into the enum. The switch below depends on
        // this round trip giving the same MenuType that the row carried.
        MenuType menuType = MenuType.Companion.fromCode(viewType);
        DataViewHolder<SectionAdapter.SectionData> holder;
        // One case per section kind. A MenuType with no case here reaches the default branch and
        // throws NoWhenBranchMatchedException instead of returning a holder.
        switch (menuType) {
            case SUBSCRIPTIONS: {
                SubscriptionsSection section = new SectionAdapter.SubscriptionsSection(this.context, parent);
                holder = section;
                this.subscriptionsHolder = section;
                // The pending action is not cleared after it runs. Every later holder of this type
                // is filled with the latest stored list.
                Function0<Unit> action = this.pendingSubscriptionsAction;
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            // Same steps as the subscriptions case: build the holder, store it as the newest AJ
            // reply holder, then replay the last update if there was one.
            case AJ_SPON_REPLY: {
                AjSponReplySection section = new SectionAdapter.AjSponReplySection(this.context, parent);
                holder = section;
                this.ajSponHolder = section;
                Function0<Unit> action = this.pendingAjSponAction;
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            case INTERESTING_EPISODE: {
                InterestingEpisodeSection section = new SectionAdapter.InterestingEpisodeSection(this.context, parent);
                holder = section;
                this.interestingHolder = section;
                Function0<Unit> action = this.pendingInterestingAction;
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            case DOWN_EPISODE: {
                DownloadEpisodeSection section = new SectionAdapter.DownloadEpisodeSection(this.context, parent);
                holder = section;
                this.downloadHolder = section;
                Function0<Unit> action = this.pendingDownloadAction;
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            case RECENTLY_EPISODE: {
                RecentEpisodeSection section = new SectionAdapter.RecentEpisodeSection(this.context, parent);
                holder = section;
                this.recentHolder = section;
                Function0<Unit> action = this.pendingRecentAction;
                if (action != null) {
                    action.invoke();
                }
                break;
            }
            // The network-disabled holder is neither stored in a field nor given a pending action,
            // because it has no update method and shows only its layout.
            case NETWORK_DISABLE:
                holder = new SectionAdapter.NetworkDisabledSection(this.context, parent);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return holder;
    }

    /**
     * Only stores the context. Holders, listeners and pending actions all start null and are
     * filled later through the setters, the update methods and onCreateItemViewHolder.
     */
    public SectionAdapter(@NotNull Context context) {
        super();
        this.context = context;
    }

    /**
     * Inflates the network-disable layout and has nothing to bind, so each row of this type looks
     * the same.
     */
    public final class NetworkDisabledSection extends DataViewHolder<SectionAdapter.SectionData> {
        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
            // The section shows fixed content only.
        }

        public NetworkDisabledSection(@NotNull Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_network_disable, parent, false));
        }
    }

    /**
     * A section holding a PodListAdapter in EPISODE mode. Its list arrives through setItems, not
     * bind, and item taps are passed to the outer adapter's episode listeners.
     */
    public final class InterestingEpisodeSection extends DataViewHolder<SectionAdapter.SectionData> {
        private final Lazy<PodListAdapter> lazyAdapter;
        private ArrayList<PodListAdapter.ItemData> items;

        /**
         * Stores the list even when it is null, but returns before touching the adapter in that
         * case. A null update therefore leaves the previous list on screen.
         */
        public final void setItems(@Nullable ArrayList<PodListAdapter.ItemData> items) {
            this.items = items;
            if (items == null) {
                return;
            }

            BaseRecyclerAdapter adapter = this.getAdapter();
            adapter.setItems(this.items);
        }

        /**
         * Returns the lazily created adapter. The constructor calls this while wiring the
         * RecyclerView, so the adapter is in fact built during construction.
         */
        private final PodListAdapter getAdapter() {
            return this.lazyAdapter.getValue();
        }

        /**
         * Empty because SectionData carries only the section type. Row content is set through
         * setItems.
         */
        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
        }

        /**
         * Builds the section's view: inflates the shared section layout, sets the inner
         * RecyclerView's layout manager and adapter, writes the fixed title, and wires the more
         * click and the two item callbacks.
         */
        public InterestingEpisodeSection(@NotNull final Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false));
            // The factory closes over the constructor's context parameter rather than the outer
            // adapter's field. Both are the same object when the holder is built from
            // onCreateItemViewHolder.
            this.lazyAdapter = LazyKt.lazy(new Function0<PodListAdapter>() {
                @Override
                public PodListAdapter invoke() {
                    return new PodListAdapter(context, SectionType.EPISODE);
                }
            });
            View view = this.getItemView();
            // Orientation 1 is LinearLayoutManager.VERTICAL, so this section's episodes are
            // stacked top to bottom inside the shared layout.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setLayoutManager(layoutManager);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setAdapter(this.getAdapter());
            String title = "공감한 에피소드";
            ((TextView) view.findViewById(ViewIds.textView_sectionTitle)).setText(title);
            // The more area calls the interesting-more handler through justOneClick with a 300
            // argument. The handler is looked up on each click, so a null handler simply ignores
            // the tap.
            View clickView = view.findViewById(ViewIds.view_sectionClick);
            Function0<Unit> onMoreClick = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> listener = SectionAdapter.this.getInterestingMoreListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                    return Unit.INSTANCE;
                }
            };
            ViewExtensionsKt.justOneClick(clickView, 300L, onMoreClick);
            // A broadcast tap hands the item's EpisodeStation to the episode-click listener. The
            // station is checked only when a listener is set, so with no listener an item without
            // a station is ignored.
            this.getAdapter().setOnBroadcastClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeClickListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        // Intrinsics.throwNpe throws a NullPointerException, so an item whose
                        // station is null fails here instead of passing null to the listener.
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
            // An episode tap goes to the episode-action listener instead, so the two tap kinds on
            // the same row can lead to different handlers.
            this.getAdapter().setOnEpisodeClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeActionListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Built the same way as the interesting section, with its own title, its own pending action
     * and the download more handler.
     */
    public final class DownloadEpisodeSection extends DataViewHolder<SectionAdapter.SectionData> {
        private final Lazy<PodListAdapter> lazyAdapter;
        private ArrayList<PodListAdapter.ItemData> items;

        public final void setItems(@Nullable ArrayList<PodListAdapter.ItemData> items) {
            this.items = items;
            if (items == null) {
                return;
            }

            BaseRecyclerAdapter adapter = this.getAdapter();
            adapter.setItems(this.items);
        }

        private final PodListAdapter getAdapter() {
            return this.lazyAdapter.getValue();
        }

        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
        }

        /**
         * Same construction steps as InterestingEpisodeSection: shared layout, vertical inner
         * list, fixed title, more click, item callbacks.
         */
        public DownloadEpisodeSection(@NotNull final Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false));
            this.lazyAdapter = LazyKt.lazy(new Function0<PodListAdapter>() {
                @Override
                public PodListAdapter invoke() {
                    return new PodListAdapter(context, SectionType.EPISODE);
                }
            });
            View view = this.getItemView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setLayoutManager(layoutManager);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setAdapter(this.getAdapter());
            String title = "다운로드한 에피소드";
            ((TextView) view.findViewById(ViewIds.textView_sectionTitle)).setText(title);
            View clickView = view.findViewById(ViewIds.view_sectionClick);
            Function0<Unit> onMoreClick = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> listener = SectionAdapter.this.getDownloadMoreListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                    return Unit.INSTANCE;
                }
            };
            ViewExtensionsKt.justOneClick(clickView, 300L, onMoreClick);
            this.getAdapter().setOnBroadcastClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeActionListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
            this.getAdapter().setOnEpisodeClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeActionListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Built the same way as the other episode sections, plus a larger bottom margin view.
     */
    public final class RecentEpisodeSection extends DataViewHolder<SectionAdapter.SectionData> {
        private final Lazy<PodListAdapter> lazyAdapter;
        private ArrayList<PodListAdapter.ItemData> items;

        public final void setItems(@Nullable ArrayList<PodListAdapter.ItemData> items) {
            this.items = items;
            if (items == null) {
                return;
            }

            BaseRecyclerAdapter adapter = this.getAdapter();
            adapter.setItems(this.items);
        }

        private final PodListAdapter getAdapter() {
            return this.lazyAdapter.getValue();
        }

        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
        }

        /**
         * Same construction steps as the other episode sections; the only layout change is the
         * bottom margin set below.
         */
        public RecentEpisodeSection(@NotNull final Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false));
            this.lazyAdapter = LazyKt.lazy(new Function0<PodListAdapter>() {
                @Override
                public PodListAdapter invoke() {
                    return new PodListAdapter(context, SectionType.EPISODE);
                }
            });
            View view = this.getItemView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setLayoutManager(layoutManager);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setAdapter(this.getAdapter());
            String title = "최근 재생한 에피소드";
            ((TextView) view.findViewById(ViewIds.textView_sectionTitle)).setText(title);
            // Converts 76 dp to pixels for this view's context and writes it straight into the
            // bottom margin view's layout params. No other section changes this view, so only this
            // section gets the extra bottom space.
            View bottomMargin = view.findViewById(ViewIds.view_bottomMargin);
            bottomMargin.getLayoutParams().height = DimensionsKt.dip(view.getContext(), 76);
            View clickView = view.findViewById(ViewIds.view_sectionClick);
            Function0<Unit> onMoreClick = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> listener = SectionAdapter.this.getRecentMoreListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                    return Unit.INSTANCE;
                }
            };
            ViewExtensionsKt.justOneClick(clickView, 300L, onMoreClick);
            // The tap routing matches InterestingEpisodeSection: a broadcast tap goes to the
            // episode-click listener and an episode tap goes to the episode-action listener, both
            // failing with NullPointerException on a null station when a listener is set.
            this.getAdapter().setOnBroadcastClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeClickListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
            this.getAdapter().setOnEpisodeClick(new Function1<PodListAdapter.ItemData, Unit>() {
                @Override
                public Unit invoke(PodListAdapter.ItemData it) {
                    Function1<EpisodeStation, Unit> listener = SectionAdapter.this.getEpisodeActionListener();
                    if (listener != null) {
                        EpisodeStation station = it.getEpisodeStation();
                        if (station == null) {
                            Intrinsics.throwNpe();
                        }
                        listener.invoke(station);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * A section showing reply items through SponReplyAdapter in a horizontal row. Its item taps go
     * straight to the AJ item listener with no filtering.
     */
    public final class AjSponReplySection extends DataViewHolder<SectionAdapter.SectionData> {
        private final Lazy<SponReplyAdapter> lazyAdapter;
        private ArrayList<SponReplyAdapter.ReplyItem> items;

        public final void setItems(@Nullable ArrayList<SponReplyAdapter.ReplyItem> items) {
            this.items = items;
            if (items == null) {
                return;
            }

            BaseRecyclerAdapter adapter = this.getAdapter();
            adapter.setItems(this.items);
        }

        /**
         * Public, unlike the other sections' adapter getters, so outside code holding this section
         * through getAjSponHolder can reach the inner adapter.
         */
        @NotNull
        public final SponReplyAdapter getAdapter() {
            return this.lazyAdapter.getValue();
        }

        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
        }

        public AjSponReplySection(@NotNull final Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false));
            this.lazyAdapter = LazyKt.lazy(new Function0<SponReplyAdapter>() {
                @Override
                public SponReplyAdapter invoke() {
                    return new SponReplyAdapter(context);
                }
            });
            View view = this.getItemView();
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, so replies scroll sideways, unlike
            // the vertical episode sections.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setLayoutManager(layoutManager);
            ((RecyclerView) view.findViewById(ViewIds.recyclerView_section)).setAdapter(this.getAdapter());
            // Adds 12 dp of left padding to the inner list, converted to pixels with this view's
            // context; no right padding is set for this section.
            CustomViewPropertiesKt.setLeftPadding((RecyclerView) view.findViewById(ViewIds.recyclerView_section), DimensionsKt.dip(view.getContext(), 12));
            String title = "AJ리플";
            ((TextView) view.findViewById(ViewIds.textView_sectionTitle)).setText(title);
            View clickView = view.findViewById(ViewIds.view_sectionClick);
            Function0<Unit> onMoreClick = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> listener = SectionAdapter.this.getAjSponMoreListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                    return Unit.INSTANCE;
                }
            };
            ViewExtensionsKt.justOneClick(clickView, 300L, onMoreClick);
            // The tapped ReplyItem is passed unchanged. The listener is read at tap time, and a
            // null listener makes the tap do nothing.
            this.getAdapter().setClickListener(new Function1<SponReplyAdapter.ReplyItem, Unit>() {
                @Override
                public Unit invoke(SponReplyAdapter.ReplyItem it) {
                    Function1<SponReplyAdapter.ReplyItem, Unit> listener = SectionAdapter.this.getAjSponItemListener();
                    if (listener != null) {
                        listener.invoke(it);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * A section that nests the broadcast.section2 SectionAdapter in a horizontal row. Its items
     * are that adapter's SectionData, which carries a station with an active flag.
     */
    public final class SubscriptionsSection extends DataViewHolder<SectionAdapter.SectionData> {
        private final Lazy<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter> lazyAdapter;
        private ArrayList<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData> items;

        public final void setItems(@Nullable ArrayList<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData> items) {
            this.items = items;
            if (items == null) {
                return;
            }

            BaseRecyclerAdapter adapter = this.getAdapter();
            adapter.setItems(this.items);
        }

        /**
         * Private accessor for the lazy nested adapter. The constructor calls it to attach the
         * adapter, so it is created when the holder is built.
         */
        private final com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter getAdapter() {
            return this.lazyAdapter.getValue();
        }

        @Override
        protected void bind(@NotNull SectionAdapter.SectionData data) {
        }

        /**
         * Builds a horizontal list with 12 dp padding on both sides, the fixed title, the more
         * click, and an item click filtered on whether the station is active.
         */
        public SubscriptionsSection(@NotNull final Context context, @NotNull ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.layout_section_list_horizon_view, parent, false));
            this.lazyAdapter = LazyKt.lazy(new Function0<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter>() {
                @Override
                public com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter invoke() {
                    return new com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter(context);
                }
            });
            final View v = this.getItemView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
            ((RecyclerView) v.findViewById(ViewIds.recyclerView_section)).setLayoutManager(layoutManager);
            ((RecyclerView) v.findViewById(ViewIds.recyclerView_section)).setAdapter(this.getAdapter());
            // Looks the RecyclerView up again for each padding call. The left and right paddings
            // are set separately, so the top and bottom padding are left as they were.
            RecyclerView recyclerView = (RecyclerView) v.findViewById(ViewIds.recyclerView_section);
            CustomViewPropertiesKt.setLeftPadding(recyclerView, DimensionsKt.dip(v.getContext(), 12));
            recyclerView = (RecyclerView) v.findViewById(ViewIds.recyclerView_section);
            CustomViewPropertiesKt.setRightPadding(recyclerView, DimensionsKt.dip(v.getContext(), 12));
            TextView titleView = (TextView) v.findViewById(ViewIds.textView_sectionTitle);
            titleView.setText("즐겨듣는 방송");
            View clickView = v.findViewById(ViewIds.view_sectionClick);
            Function0<Unit> onMoreClick = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> listener = SectionAdapter.this.getSubscriptionsMoreListener();
                    if (listener != null) {
                        listener.invoke();
                    }
                    return Unit.INSTANCE;
                }
            };
            ViewExtensionsKt.justOneClick(clickView, 300L, onMoreClick);
            // Taps on stations that are not active produce no callback at all, even when an item
            // listener is set.
            this.getAdapter().setItemClickListener(new Function1<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit>() {
                @Override
                public Unit invoke(com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData it) {
                    // Only active stations are passed on.
                    if (it.getStation().getActive()) {
                        Function1<com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData, Unit> listener = SectionAdapter.this.getSubscriptionItemListener();
                        if (listener != null) {
                            listener.invoke(it);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }

    }
}
