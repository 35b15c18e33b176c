/*
 * Shows the FAQ list fetched from the server under a bold title header. When the view is created,
 * a vertical RecyclerView gets a lazily built adapter and a header, the loading spinner is shown,
 * and a delayed load is posted together with a check of whether the fragment is still added.
 * loadData requests the FAQ list, has TitleContentMapper turn it into adapter items, and on
 * success hands them to the adapter. Success and failure both hide the spinner, but only while the
 * fragment is added. Views are looked up through an id cache that is emptied when the view is
 * destroyed.
 */
package com.belmerex.podfreeca.app.faq;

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

import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;

public final class FaqFragment extends BaseFragment {
    /**
     * The adapter is built on the first getAdapter call, not at construction, so it uses the
     * activity attached at that moment.
     */
    private final Lazy adapterLazy = LazyKt.lazy(new AdapterFactory());

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.initView(view, bundle, true);
        // Runs after onCreateView has returned, because findCachedView resolves ids through
        // getView(), which is still null inside onCreateView.
        setupRecyclerView();
        initBlank();
        ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progress_loading);
        // The spinner stays visible until one of the load callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Starts loadData through the static triggerLoad when the posted action runs.
        final class RefreshAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }

            public final void refresh() {
                triggerLoad(FaqFragment.this);
            }

            RefreshAction() {
                super(0);
            }
        }

        // Reports isAdded() so the delayed post can see whether the fragment is still attached.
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
        // Posts the first load with a delay of 200, passing the attachment check along with it.
        AsyncUtilKt.postMainDelay(new RefreshAction(), 200, new IsAttachedCheck());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_common_detail_layout, viewGroup, false);
    }

    private final void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This second lookup is served from viewCache rather than a new findViewById.
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView2.setAdapter(getAdapter());
        NoticeAdapter adapter = getAdapter();
        // The header is built by FaqHeaderBuilder through Anko's UI helper, and its root view is
        // taken as the adapter's header row.
        adapter.addHeaderView(SupportContextUtilsKt.UI(this, FaqHeaderBuilder.INSTANCE).getView());
    }

    private void initBlank() {
    }

    /**
     * The first call builds the adapter through AdapterFactory, and later calls return that same
     * instance.
     */
    public final NoticeAdapter getAdapter() {
        Lazy lazy = this.adapterLazy;
        KProperty property = delegatedProperties[0];
        return (NoticeAdapter) lazy.getValue();
    }

    // Lets the local callbacks start loading.
    public static final void triggerLoad(FaqFragment fragment) {
        fragment.loadData();
    }

    private final void loadData() {

        final class LoadSuccessCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onLoaded((ArrayList) o);
                return Unit.INSTANCE;
            }

            public final void onLoaded(ArrayList<NoticeAdapter.Notice> it) {
                // A response can arrive after the fragment is removed, so the update is dropped
                // here and findCachedView is never asked for views that may be gone.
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
             * The error details are ignored, so the list keeps its previous items and only the
             * spinner is hidden.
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

        // Passes onList the FAQ request, the mapper that converts its list, both callbacks and an
        // always-true condition.
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getFaqs(), TitleContentMapper.INSTANCE, new LoadSuccessCallback(), new LoadErrorCallback(), TrueCondition.INSTANCE);
    }

    /**
     * Maps view ids to views. It is created on first use and cleared in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Example: the first call for the recycler id runs findViewById on getView() and stores the
     * result, and the second returns it from the map. If there is no view, it returns null without
     * caching. A null lookup result is stored, but it counts as a miss next time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View childAt = (View) viewCache.get(Integer.valueOf(id));
        if (childAt == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            childAt = view.findViewById(id);
            viewCache.put(Integer.valueOf(id), childAt);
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
        // Clearing here means a recreated view hierarchy is never served views from the destroyed
        // one.
        clearViews();
    }

    // Reflection metadata for the lazily created adapter.
    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FaqFragment.class), "adapter", "getAdapter()Lcom/belmerex/podfreeca/app/sd_more/adapter/TitleContentAdapter_sd;");
        Reflection.property1(adapterProperty);
        delegatedProperties = new KProperty[]{adapterProperty};
    }

    /**
     * Builds the FAQ adapter with the flag false, where NoticeFragment passes true.
     */
    final class AdapterFactory extends Lambda<NoticeAdapter> implements Function0<NoticeAdapter> {
        AdapterFactory() {
            super(0);
        }

        @Override
        public final NoticeAdapter invoke() {
            return new NoticeAdapter(getActivity(), false);
        }
    }
}
