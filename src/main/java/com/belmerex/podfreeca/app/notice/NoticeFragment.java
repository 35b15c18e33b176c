/*
 * Shows the server's notice list under a header, can mark one notice as selected from an id in the
 * arguments, and scrolls to a notice when it is clicked. Loading follows the FAQ screen: the
 * spinner is shown, a delayed load is posted with an attachment check, and the callbacks update
 * the adapter and hide the spinner only while the fragment is added. Factory.newInstance stores
 * the id under the same key that setupRecyclerView reads. Notice items also carry their creation
 * time, and the adapter is built with the flag true.
 */
package com.belmerex.podfreeca.app.notice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.resource.ViewIds;
import app.config.api.ApiClient;
import app.BaseFragment;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.more.adapter.NoticeAdapter;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;

public final class NoticeFragment extends BaseFragment {
    /**
     * Static holder for newInstance, created through the marker constructor because the
     * no-argument constructor is private.
     */
    public static final Factory factory = new Factory(null);
    private final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory());

    public final NoticeAdapter getAdapter() {
        Lazy lazy = this.adapterLazy;
        KProperty property = properties[0];
        return (NoticeAdapter) lazy.getValue();
    }

    // Lets the local callbacks start loading.
    public static final void triggerLoad(NoticeFragment fragment) {
        fragment.loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.initView(view, bundle, true);
        setupRecyclerView();
        // Registers the item-click scroll handler on the same lazily built adapter.
        setupClickListener();
        View progressBar = (ProgressBar) findCachedView(ViewIds.progress_loading);
        progressBar.setVisibility(View.VISIBLE);

        final class RefreshAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }

            public final void refresh() {
                triggerLoad(NoticeFragment.this);
            }

            RefreshAction() {
                super(0);
            }
        }

        final class IsAttachedCheck extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return isAttached();
            }

            public final boolean isAttached() {
                return isAdded();
            }

            IsAttachedCheck() {
                super(0);
            }
        }
        // Posts the first load with a delay of 200, together with the isAdded() check.
        AsyncUtilKt.postMainDelay(new RefreshAction(), 200, new IsAttachedCheck());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return layoutInflater.inflate(R.layout.fragment_common_detail_layout, viewGroup, false);
    }

    private final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView2.setAdapter(getAdapter());
        Bundle arguments = getArguments();
        // The id is read with a default of -1, and it is null when the fragment has no arguments
        // at all.
        Long noticeId = arguments != null ? Long.valueOf(arguments.getLong("NoticeFragment_sd.KEY_NOTICE_ID", -1)) : null;
        // The null test comes first so that comparing with -1 never unboxes null. For example,
        // newInstance(5) selects 5, arguments without the key give -1 and skip selection, and no
        // arguments pass null.
        if (noticeId == null || -1 != noticeId) {
            getAdapter().setSelectedId(noticeId);
        }
        NoticeAdapter adapter = getAdapter();
        // The header comes from NoticeHeaderBuilder and occupies adapter position 0.
        adapter.addHeaderView(SupportContextUtilsKt.UI(this, NoticeHeaderBuilder.instance).getView());
    }

    private final void setupClickListener() {

        final class ItemClickHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                scrollToItem((NoticeAdapter.Notice) o);
                return Unit.INSTANCE;
            }

            /**
             * If the clicked notice is not in the list, indexOf returns -1 and the scroll goes to
             * position 0, the header.
             */
            public final void scrollToItem(NoticeAdapter.Notice it) {
                // The header row comes first, so the item's adapter position is its index plus one.
                ((RecyclerView) findCachedView(ViewIds.recyclerView)).scrollToPosition(getAdapter().getItems().indexOf(it) + 1);
            }

            ItemClickHandler() {
                super(1);
            }
        }

        // The adapter calls this handler with the clicked Notice.
        getAdapter().setOnItemClick(new ItemClickHandler());
    }

    private final void loadData() {

        final class LoadSuccessCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onLoaded((ArrayList) o);
                return Unit.INSTANCE;
            }

            public final void onLoaded(ArrayList<NoticeAdapter.Notice> it) {
                // A late response after removal is dropped, so no views are looked up on a
                // detached fragment.
                if (!isAdded()) {
                    return;
                }
                getAdapter().setItems(it);
                ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progress_loading);
                progressBar.setVisibility(View.GONE);
            }

            LoadSuccessCallback() {
                super(1);
            }
        }

        final class LoadErrorCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                onError((ErrorRes) o1, (Throwable) o2);
                return Unit.INSTANCE;
            }

            /**
             * Error details are ignored; the previous items stay and only the spinner is hidden.
             */
            public final void onError(ErrorRes res, Throwable e1) {
                if (!isAdded()) {
                    return;
                }
                ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progress_loading);
                progressBar.setVisibility(View.GONE);
            }

            LoadErrorCallback() {
                super(2);
            }
        }

        // Same pipeline as the FAQ screen, but with the notices request and NoticeMapper.
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getNotices(), NoticeMapper.instance, new LoadSuccessCallback(), new LoadErrorCallback(), TrueCondition.instance);
    }

    private HashMap viewCache;

    /**
     * Boxes the int id automatically; a stored null counts as a miss and is looked up again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View childAt = (View) viewCache.get(id);
        if (childAt == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            childAt = view.findViewById(id);
            viewCache.put(id, childAt);
        }
        return childAt;
    }

    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so a recreated view never gets views from the destroyed one.
        clearViews();
    }

    // Reflection metadata for the lazily created adapter.
    static final KProperty[] properties;

    static {
        PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NoticeFragment.class), "adapter", "getAdapter()Lcom/belmerex/podfreeca/app/sd_more/adapter/TitleContentAdapter_sd;");
        Reflection.property1(adapterProperty);
        properties = new KProperty[]{adapterProperty};
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The id is stored under the key that setupRecyclerView reads, so passing -1 results in no
         * selection.
         */
        public final NoticeFragment newInstance(long noticeId) {
            NoticeFragment fragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("NoticeFragment_sd.KEY_NOTICE_ID", noticeId);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * The marker argument is ignored; this constructor only lets the outer class reach the
         * private one.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Builds the notice adapter with the flag true, where FaqFragment passes false.
     */
    final class AdapterFactory extends Lambda<NoticeAdapter> implements Function0<NoticeAdapter> {
        AdapterFactory() {
            super(0);
        }

        @Override
        public final NoticeAdapter invoke() {
            return new NoticeAdapter(getActivity(), true);
        }
    }
}
