/*
 * Shows one paper's detail: a header with title, banner, tags and description above a list of its
 * episodes. onCreateView inflates the layout. onViewCreated then wires the RecyclerView to the
 * lazily built adapter and header, sets the click handlers and schedules LoadPaperDetail. The load
 * reads the paper id that Factory.newInstance put in the arguments and requests the detail. Its
 * callbacks fill the header and list and set loadingVisible and errorCode, whose delegates update
 * the progress bar and error group. View lookups go through a per-fragment cache that
 * onDestroyView clears.
 */
package com.belmerex.podfreeca.app.paperdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.app.broadcast.section2.SectionType;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.PaperDetail;
import com.belmerex.podfreeca.model.ResponseStatus;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import app.BaseActivity;
import app.BaseFragment;
import app.resource.ViewIds;
import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class PaperDetailFragment extends BaseFragment {
    /**
     * Maps each view id to the view found in the current view hierarchy, and is created on the
     * first lookup.
     */
    private HashMap _$_findViewCache;

        /**
         * Built by AdapterInit on the first getAdapter call, which needs a context.
         */
        private final Lazy adapterLazy;

        /**
         * Built by HeaderInit on the first getHeaderView call, which also needs a context.
         */
        private final Lazy headerViewLazy;
        private final ReadWriteProperty loadingVisibleDelegate;
        private final ReadWriteProperty errorCodeDelegate;
        /**
         * Property references handed to the delegates: index 0 is adapter, 1 headerView, 2
         * loadingVisible and 3 errorCode. Each accessor must use its own index.
         */
        static final KProperty[] PROPERTIES;
        /**
         * Shared factory that builds the fragment with its paper id argument.
         */
        public static final Factory FACTORY;

        public PaperDetailFragment() {
            adapterLazy = LazyKt.lazy((Function0)(new AdapterInit()));
            headerViewLazy = LazyKt.lazy((Function0)(new HeaderInit()));
            // The screen starts in the loading state with no error, although neither delegate runs
            // afterChange for these start values.
            Boolean initialLoadingVisible = true;
            loadingVisibleDelegate = new LoadingVisibleProperty(initialLoadingVisible, initialLoadingVisible, this);
            ResponseStatus initialErrorCode = ResponseStatus.SUCCESS;
            errorCodeDelegate = new ErrorCodeProperty(initialErrorCode, initialErrorCode, this);
        }

        public void _$_clearFindViewByIdCache() {
            HashMap cache = this._$_findViewCache;
            if(cache != null) {
                cache.clear();
            }

        }

        /**
         * Returns null without caching when there is no root view, which is before onCreateView
         * returns or after the view is destroyed. A found view is cached by id, so later lookups
         * skip findViewById. A missing id is stored as null and looked up again the next time.
         */
        public View _$_findCachedViewById(int id) {
            if(this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }

            View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
            if(view == null) {
                View rootView = this.getView();
                if(rootView == null) {
                    return null;
                }

                view = rootView.findViewById(id);
                this._$_findViewCache.put(id, view);
            }

            return view;
        }

        /**
         * The first call runs AdapterInit, and later calls return that same adapter.
         */
        public final PodListAdapter getAdapter() {
            Lazy lazy = this.adapterLazy;
            KProperty property = PROPERTIES[0];
            return (PodListAdapter)lazy.getValue();
        }

        /**
         * Goes through the delegate so that each assignment shows or hides the progress bar.
         */
        public final void setLoadingVisible(boolean visible) {
            this.loadingVisibleDelegate.setValue(this, PROPERTIES[2], Boolean.valueOf(visible));
        }

        public final ResponseStatus getErrorCode() {
            return (ResponseStatus)this.errorCodeDelegate.getValue(this, PROPERTIES[3]);
        }

        /**
         * Rejects null. The assigned status drives the error group through ErrorCodeProperty.
         */
        public final void setErrorCode(ResponseStatus errorCode) {
            Intrinsics.checkParameterIsNotNull(errorCode, "<set-?>");
            this.errorCodeDelegate.setValue(this, PROPERTIES[3], errorCode);
        }

        public final PaperDetailHeaderView getHeaderView() {
            Lazy lazy = this.headerViewLazy;
            KProperty property = PROPERTIES[1];
            return (PaperDetailHeaderView)lazy.getValue();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            super.onCreateView(inflater, container, savedInstanceState);
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return inflater.inflate(R.layout.fragment_common_detail_layout, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            super.onViewCreated(view, savedInstanceState);
            // Orientation 1 is vertical, and the list is not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
            RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
            recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
            // This second lookup is served from the view cache.
            recyclerView = (RecyclerView)this._$_findCachedViewById(ViewIds.recyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
            recyclerView.setAdapter((RecyclerView.Adapter)this.getAdapter());
            // Calling getHeaderView here runs HeaderInit while the fragment has a context.
            this.getAdapter().addHeaderView((View)this.getHeaderView());
            // Episode taps open the player and broadcast taps open the episode detail screen. Both
            // read the row's episode station.
            this.getAdapter().setOnEpisodeClick((Function1<PodListAdapter.ItemData, Unit>) new PlayerClick());
            this.getAdapter().setOnBroadcastClick((Function1<PodListAdapter.ItemData, Unit>) new DetailClick());
            // The request is posted to the main thread 300 ms later, paired with AttachedCheck.
            // The callbacks touch views, so they return early once the view is gone.
            AsyncUtilKt.postMainDelay((Function0)(new LoadPaperDetail()), 300L, (Function0)(new AttachedCheck()));
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Clearing drops the views of the destroyed hierarchy, so a recreated view is looked
            // up afresh instead of through stale entries.
            _$_clearFindViewByIdCache();
        }

        static {
            // Built once when the class loads. The entries must stay in the index order the
            // accessors use.
            KProperty[] properties = new KProperty[4];
            PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PaperDetailFragment.class), "adapter", "getAdapter()Lcom/belmerex/podfreeca/app/_common/adapter/PodListAdapter;");
            Reflection.property1(adapterProperty);
            properties[0] = adapterProperty;
            PropertyReference1Impl headerViewProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PaperDetailFragment.class), "headerView", "getHeaderView()Lcom/belmerex/podfreeca/app/paper_detail/PaperDetailHeaderView;");
            Reflection.property1(headerViewProperty);
            properties[1] = headerViewProperty;
            MutablePropertyReference1Impl loadingVisibleProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PaperDetailFragment.class), "loadingVisible", "getLoadingVisible()Z");
            Reflection.mutableProperty1(loadingVisibleProperty);
            properties[2] = loadingVisibleProperty;
            MutablePropertyReference1Impl errorCodeProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PaperDetailFragment.class), "errorCode", "getErrorCode()Lcom/belmerex/podfreeca/model/ErrorCode;");
            Reflection.mutableProperty1(errorCodeProperty);
            properties[3] = errorCodeProperty;
            PROPERTIES = properties;
            // The marker argument is unused, and the factory just calls its private constructor.
            FACTORY = new Factory((DefaultConstructorMarker)null);
        }

        public static final class Factory {
            /**
             * Stores the id under the same key that loadPaperDetail reads. For example,
             * newInstance(42) leads to a request for paper 42.
             */
            public final PaperDetailFragment newInstance(int paperId) {
                PaperDetailFragment fragment = new PaperDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("PaperDetailFragment.KEY_PAPER_ID", paperId);
                fragment.setArguments(bundle);
                return fragment;
            }

            private Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Invoked by the delayed post, it starts the detail request with its success and error
         * callbacks.
         */
        private final class LoadPaperDetail extends Lambda implements Function0 {


            public Object invoke() {
                loadPaperDetail();
                return Unit.INSTANCE;
            }

            /**
             * Null arguments end in a NullPointerException, and arguments without the key yield
             * -1, which is sent as the id. PaperDetailIdentity passes the response through
             * unchanged, PaperDetailCallback handles the detail, and ErrorCallback handles a
             * failure.
             */
            public final void loadPaperDetail() {
                PodfreecaApi api = ApiClient.INSTANCE.getApi();
                Bundle arguments = PaperDetailFragment.this.getArguments();
                Integer paperId;
                if (arguments != null) {
                    paperId = arguments.getInt("PaperDetailFragment.KEY_PAPER_ID", -1);
                } else {
                    paperId = null;
                }
                if (paperId == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // Mask 8 leaves the fourth callback argument at its default.
                RetrofitModuleKt.onList(api.getPaperDetail(paperId.intValue()), PaperDetailIdentity.instance, new PaperDetailCallback(), new ErrorCallback(), null, 8, null);
            }

            LoadPaperDetail() {
                super(0);
            }

            /**
             * Handles a failed request by ending the loading state and showing the error group.
             */
            private final class ErrorCallback extends Lambda implements Function2 {
                public Object invoke(Object errorRes, Object error) {
                    this.onError((ErrorRes)errorRes, (Throwable)error);
                    return Unit.INSTANCE;
                }

                public final void onError(ErrorRes errorRes, Throwable e) {
                    if (PaperDetailFragment.this.getView() == null) {
                        return;
                    }
                    // The progress bar is hidden first, then ERROR makes the delegate show the
                    // error group with its message.
                    PaperDetailFragment.this.setLoadingVisible(false);
                    PaperDetailFragment.this.setErrorCode(ResponseStatus.ERROR);
                }

                ErrorCallback() {
                    super(2);
                }
            }

            private final class PaperDetailCallback extends Lambda implements Function1 {
                public Object invoke(Object value) {
                    this.handlePaperDetail((PaperDetail) value);
                    return Unit.INSTANCE;
                }

                /**
                 * Fills the header first, then hands the adapter one row per episode in the order
                 * received, so three episodes give three rows. Setting SUCCESS at the end hides
                 * the error group.
                 */
                public final void handlePaperDetail(PaperDetail paperDetail) {
                    Intrinsics.checkParameterIsNotNull(paperDetail, "paperDetail");
                    if (PaperDetailFragment.this.getView() == null) {
                        return;
                    }
                    PaperDetailFragment.this.getHeaderView().setPaperDetail(paperDetail);
                    ArrayList<PodListAdapter.ItemData> items = new ArrayList<>();

                    for (EpisodeStation station : paperDetail.getEpisodes()) {
                        // Episode rows carry no station user.
                        items.add(new PodListAdapter.ItemData(null, station));
                    }

                    PaperDetailFragment.this.getAdapter().setItems(items);
                    PaperDetailFragment.this.setLoadingVisible(false);
                    PaperDetailFragment.this.setErrorCode(ResponseStatus.SUCCESS);
                }

                PaperDetailCallback() {
                    super(1);
                }
            }

        }

        /**
         * Episode tap handler that starts the player for the tapped row's episode station.
         */
        private final class PlayerClick extends Lambda implements Function1 {

            /**
             * A row without an episode station ends in a NullPointerException, so only rows built
             * from episodes should reach this handler.
             */
            public final void startPlayer(PodListAdapter.ItemData it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                PlayerActivity.Companion companion = PlayerActivity.Companion;
                BaseActivity activity = PaperDetailFragment.this.getBaseActivity();
                EpisodeStation station = it.getEpisodeStation();
                if (station == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The third and fourth arguments keep their defaults.
                PlayerActivity.start(activity, station);
            }

            public Object invoke(Object value) {
                this.startPlayer((PodListAdapter.ItemData)value);
                return Unit.INSTANCE;
            }

            PlayerClick() {
                super(1);
            }
        }

        /**
         * Broadcast tap handler that opens the episode detail screen for the row's episode
         * station, with the same NullPointerException when the row has none.
         */
        private final class DetailClick extends Lambda implements Function1 {
            public final void openDetail(PodListAdapter.ItemData it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                EpisodeDetailActivity.Companion companion = EpisodeDetailActivity.Companion;
                BaseActivity activity = PaperDetailFragment.this.getBaseActivity();
                EpisodeStation station = it.getEpisodeStation();
                if (station == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The third and fourth arguments keep their defaults.
                EpisodeDetailActivity.start(activity, station);
            }

            public Object invoke(Object value) {
                this.openDetail((PodListAdapter.ItemData)value);
                return Unit.INSTANCE;
            }

            DetailClick() {
                super(1);
            }
        }

        /**
         * Builds the episode-list adapter. getContext is null before attach and after detach, and
         * then this throws a NullPointerException, so the first getAdapter call must come while
         * the fragment is attached.
         */
        private final class AdapterInit extends Lambda implements Function0 {

            public final PodListAdapter invoke() {
                Context context = PaperDetailFragment.this.getContext();
                if(context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                // The rows use the episode section type.
                SectionType sectionType = SectionType.EPISODE;
                return new PodListAdapter(context, sectionType);
            }

            AdapterInit() {
                super(0);
            }
        }

        /**
         * Builds the header view under the same context requirement as the adapter.
         */
        private final class HeaderInit extends Lambda implements Function0 {

            public final PaperDetailHeaderView invoke() {
                Context context = PaperDetailFragment.this.getContext();
                if(context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                // Mask 2 makes the header take null attributes, the same as building it in code.
                return new PaperDetailHeaderView(context, null, 2, null);
            }

            HeaderInit() {
                super(0);
            }
        }

        /**
         * Guard passed along with the delayed load, reporting whether the fragment is still added.
         */
        private final class AttachedCheck extends Lambda implements Function0 {
            public Object invoke() {
                // Returns the check result boxed as a Boolean to fit Function0.
                return this.checkAdded();
            }

            public final boolean checkAdded() {
                return PaperDetailFragment.this.isAdded();
            }

            AttachedCheck() {
                super(0);
            }
        }
}
