/*
 * Runs the listen tab of the main screen. It inflates a swipe-refreshable list, binds a section
 * adapter with a built title header, and wires each adapter callback to a dialog, an activity
 * start, a presenter call or a detail fragment push. Presenter, view model and adapter are created
 * lazily on first read, and creating the view model also publishes it in a static field reachable
 * through the companion. Detail fragments are tracked on the view model's stack and shown in a
 * container inside this tab; notifyResult pops them on back. Views are looked up through a cache
 * that onDestroyView empties.
 */
package com.belmerex.podfreeca.app.menulisten;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.menu_listen_broadcast.adapter.SectionAdapter;
import com.belmerex.podfreeca.app.sponreply.SponReplyAdapter.ReplyItem;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;
import com.belmerex.podfreeca.app.download.DownloadListFragment;
import com.belmerex.podfreeca.app.filter.EmpathizedEpisodeFragment;
import com.belmerex.podfreeca.app.recent.RecentlyFragment;
import com.belmerex.podfreeca.app.subscription.SubscriptionFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter.SectionData;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Station;

import app.resource.ViewIds;
import app.events.RxBus;
import app.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * 채널 듣기 탭을 담당하는 클래스
 */
public final class ChannelPresenter extends BaseFragment {
    /**
     * These three lazy fields are read only through getPresenter, getViewModel and getAdapter;
     * each factory runs once, on the first read.
     */
    private final Lazy presenter = LazyKt.lazy(new PresenterFactory());
    private final Lazy viewModel = LazyKt.lazy(new ViewModelFactory());
    private final Lazy adapter = LazyKt.lazy(new AdapterFactory());
    public static final Companion companion = new Companion();
    /**
     * Holds the view model of whichever ChannelPresenter last created one; Companion.getViewModel
     * reads it and throws while it is still null.
     */
    public static ChannelPresenter.ViewModel viewModelInstance;

    public static final void setViewModelInstance(ChannelPresenter.ViewModel viewModel) {
        viewModelInstance = viewModel;
    }

    public static final ChannelPresenter.ViewModel getViewModelInstance() {
        return viewModelInstance;
    }

    /**
     * Registers the adapter callbacks for this tab and the pull-to-refresh action; each "more"
     * listener opens a list fragment that replaces the detail stack.
     */
    private final void setupListeners() {

        getAdapter().setSubscriptionsMoreListener(
                new SubscriptionTab()
        );
        getAdapter().setAjSponMoreListener(
                new AjSponTab()
        );

        getAdapter().setInterestingMoreListener(
                new EmpathizedTab()
        );

        getAdapter().setDownloadMoreListener(
                new DownloadTab()
        );

        getAdapter().setRecentMoreListener(
                new RecentTab()
        );

        getAdapter().setSubscriptionItemListener(
                new SectionItemAction()
        );

        getAdapter()
                .setEpisodeActionListener(
                        new StationPlayAction()

                )
        ;

        getAdapter().setEpisodeClickListener(
                new EpisodeOpenAction()
        );

        getAdapter().setAjSponItemListener(
                new ReplyClickAction()
        );

        // A pull gesture calls presenter start again, the same call onViewCreated makes, so a
        // refresh repeats the initial start.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout);
        Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
        Function0 action = new RefreshAction();
        RefreshListener listener = new RefreshListener(action);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Attaches the scroll listener, a vertical non-reversed layout manager (orientation 1 is
     * vertical) and the adapter, then adds the view built by TitleBarBuilder as the adapter's
     * header.
     */
    private final void setupRecyclerView() {
        ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).addOnScrollListener(
                new ScrollListener()
        );
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity(), 1, false);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(manager);
        RecyclerView adapterTarget = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterTarget, "recyclerView");
        adapterTarget.setAdapter(this.getAdapter());
        this.getAdapter().addHeaderView(SupportContextUtilsKt.UI(this, TitleBarBuilder.builder).getView());
    }

    /**
     * Does nothing while the fragment is not added, so a call that arrives after the fragment is
     * removed is ignored.
     */
    public final void hideRefresh() {
        if (this.isAdded()) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout);
            Intrinsics.checkExpressionValueIsNotNull(swipeRefreshLayout, "swipeRefreshLayout");
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * True once the list has scrolled at least 192 pixels. The scroll listener uses a strict
     * greater-than, so at exactly 192 this returns true while the listener posts the empty title.
     */
    public final boolean isScrolledPastThreshold() {
        return this.isAdded() && ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).computeVerticalScrollOffset() >= 192;
    }

    /**
     * Jumps to adapter position 0 without smooth scrolling; ignored while the fragment is not
     * added.
     */
    public final void scrollToTop() {
        if (this.isAdded()) {
            ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).scrollToPosition(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        return inflater.inflate(R.layout.fragment_menu_listen_to, container, false);
    }

    /**
     * Order matters here: the list and adapter are bound first, then the callbacks, and only then
     * does the presenter start, so start runs against a list that already has its adapter and
     * listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setupRecyclerView();
        this.setupListeners();
        this.getPresenter().start();
    }

    /**
     * Handles back. When a detail fragment is on the stack, it removes the top one, shows the back
     * button only if more remain, and passes false to the callback. With an empty stack it removes
     * nothing and passes true. Example: with two pushed fragments, one back leaves one and the
     * back button stays shown.
     */
    @Override
    public void notifyResult(Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (!getViewModel().getFragmentStack().isEmpty()) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .remove(this.getViewModel().getFragmentStack().pop())
                    .commitAllowingStateLoss();
            MainActivity.Companion.getViewModel().setShowBackButton(!getViewModel().getFragmentStack().isEmpty());

            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }


    /**
     * Maps view ids to found views; findCachedView creates it lazily and onDestroyView empties it.
     */
    private HashMap viewCache;


    private class PresenterFactory extends Lambda implements Function0 {

        public final MenuListenPresenter invoke() {
            // The presenter gets this fragment instance, so it can call back into methods such as
            // hideRefresh.
            return new MenuListenPresenter(ChannelPresenter.this);
        }

        PresenterFactory() {
            super(0);
        }
    }

    /**
     * Besides creating the view model, this registers it as the static instance, so the companion
     * getter works only after some ChannelPresenter has called getViewModel.
     */
    private class ViewModelFactory extends Lambda implements Function0 {

        public final ViewModel invoke() {
            ChannelPresenter.ViewModel vm = new ChannelPresenter.ViewModel();
            ChannelPresenter.companion.setViewModel(vm);
            return vm;
        }

        ViewModelFactory() {
            super(0);
        }
    }

    private class AdapterFactory extends Lambda implements Function0 {

        public final SectionAdapter invoke() {
            // The activity is captured when getAdapter is first called.
            return new SectionAdapter(ChannelPresenter.this.getActivity());
        }

        AdapterFactory() {
            super(0);
        }
    }

    /**
     * 애피소드
     */
    private class EpisodeOpenAction extends Lambda implements Function1 {
        /**
         * Opens the episode detail screen unless the episode is flagged deleted or its station is
         * inactive; either case shows a dialog with one confirm button instead. areEqual with true
         * treats a null deleted flag as not deleted, and a null station skips the active check.
         */
        public final void a(EpisodeStation it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if (Intrinsics.areEqual(it.getDeleted(), true)) {
                (new android.app.AlertDialog.Builder(ChannelPresenter.this.getContext()))
                        .setMessage("삭제된 에피소드입니다.").setPositiveButton("확인", null)
                        .show();
            } else {

                Station station = it.getStation();
                if (station != null && !station.getActive()) {
                    (new android.app.AlertDialog.Builder(ChannelPresenter.this.getContext()))
                            .setMessage("비활성화된 방송입니다.").setPositiveButton("확인", null)
                            .show();
                } else {

                    // 세번째, 네번째 인자는 기본값을 사용한다 (mask 12)
                    EpisodeDetailActivity.start(ChannelPresenter.this.getActivity(), it);
                }
            }
        }

        @Override
        public Object invoke(Object p1) {
            // Function1 entry point: casts the argument, runs the handler and returns Unit; an
            // argument of any other type throws ClassCastException.
            a((EpisodeStation) p1);
            return Unit.INSTANCE;
        }

        EpisodeOpenAction() {
            super(1);
        }
    }

    /**
     * 애피소드 플레이
     */
    private class StationPlayAction extends Lambda implements Function1 {
        /**
         * Same two checks as EpisodeOpenAction, but a playable episode starts the player instead
         * of the detail screen.
         */
        public final void a(EpisodeStation it) {
            Intrinsics.checkParameterIsNotNull(it, "it");

            if (Intrinsics.areEqual(it.getDeleted(), true)) {
                (new android.app.AlertDialog.Builder(ChannelPresenter.this.getContext()))
                        .setMessage("삭제된 에피소드입니다.").setPositiveButton("확인", null)
                        .show();
            } else {

                Station station = it.getStation();
                if (station != null && !station.getActive()) {
                    (new android.app.AlertDialog.Builder(ChannelPresenter.this.getContext()))
                            .setMessage("비활성화된 방송입니다.").setPositiveButton("확인", null)
                            .show();

                } else {
                    // 세번째, 네번째 인자는 기본값을 사용한다 (mask 12)
                    PlayerActivity.start(ChannelPresenter.this.getActivity(), it);
                }

            }


        }

        @Override
        public Object invoke(Object p1) {
            a((EpisodeStation) p1);
            return Unit.INSTANCE;
        }

        StationPlayAction() {
            super(1);
        }
    }

    private class SectionItemAction extends Lambda implements Function1 {
        /**
         * Opens the broadcasting page for the tapped station as a replacing push, so afterwards it
         * is the only fragment on the stack; the station id goes into the arguments under the
         * literal key string.
         */
        public final void a(SectionData it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            ChannelPresenter.ViewModel v = ChannelPresenter.this.getViewModel();
            BroadcastingFragment bf = new BroadcastingFragment();

            Bundle args = new Bundle();
            args.putLong("BroadcastingFragment.KEY_STATION_ID", it.getStation().getId());
            bf.setArguments(args);
            v.pushFragment(bf, true);


            /**
             * 방송페이지에서 보내는 broadcaster Callback 등록
             */
            BroadcastingFragment.Companion.setUserIdListener(new StationBroadcastCallback());


        }

        @Override
        public Object invoke(Object p1) {
            a((SectionData) p1);
            return Unit.INSTANCE;
        }

        SectionItemAction() {
            super(1);
        }
    }

    /**
     * 방송 broadcaster
     */
    private class StationBroadcastCallback extends Lambda implements Function1 {
        public final void a(long it) {
            // Adds the broadcaster page without clearing the stack, so back returns to the
            // broadcasting page beneath it.
            ChannelPresenter.this.getViewModel().pushFragment(MenuBroadcastFragment.Companion.newInstance(it), false);
        }

        @Override
        public Object invoke(Object p1) {
            // The id arrives boxed, so it is read as a Number and unboxed to long.
            a(((Number) p1).longValue());
            return Unit.INSTANCE;
        }

        StationBroadcastCallback() {
            super(1);
        }
    }


    private class ReplyClickAction extends Lambda implements Function1 {
        public final void a(ReplyItem it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The presenter's togglePlayback decides what a tap on a reply does; this class only
            // forwards the item.
            ChannelPresenter.this.getPresenter().togglePlayback(it);
        }

        @Override
        public Object invoke(Object p1) {
            a((ReplyItem) p1);
            return Unit.INSTANCE;
        }

        ReplyClickAction() {
            super(1);
        }
    }

    private class RefreshAction extends Lambda implements Function0 {

        public final void invokeUnit() {
            // Repeats presenter start; RefreshListener wraps this action for the swipe layout.
            ChannelPresenter.this.getPresenter().start();
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        RefreshAction() {
            super(0);
        }
    }

    /**
     * 공감(i engaged it)에피소드 탭
     */
    private class EmpathizedTab extends Lambda implements Function0 {

        public final void invokeUnit() {
            // This tab action and the four like it push a new fragment with replace set, clearing
            // any detail pages already stacked.
            ChannelPresenter.this.getViewModel().pushFragment(new EmpathizedEpisodeFragment(), true);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        EmpathizedTab() {
            super(0);
        }
    }


    private class SubscriptionTab extends Lambda implements Function0 {

        public final void invokeUnit() {
            ChannelPresenter.this.getViewModel().pushFragment(new SubscriptionFragment(), true);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        SubscriptionTab() {
            super(0);
        }
    }

    private class AjSponTab extends Lambda implements Function0 {

        public final void invokeUnit() {
            ChannelPresenter.this.getViewModel().pushFragment(new AjSponReplyFragment(), true);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        AjSponTab() {
            super(0);
        }
    }

    private class DownloadTab extends Lambda implements Function0 {
        public final void invokeUnit() {
            ChannelPresenter.this.getViewModel().pushFragment(new DownloadListFragment(), true);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }


        DownloadTab() {
            super(0);
        }
    }

    private class RecentTab extends Lambda implements Function0 {

        public final void invokeUnit() {
            ChannelPresenter.this.getViewModel().pushFragment(new RecentlyFragment(), true);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }


        RecentTab() {
            super(0);
        }
    }

    /**
     * Posts on RxBus key 4 on every scroll callback, not only when the threshold is crossed: the
     * tab title when the offset is above 192 pixels, otherwise an empty string. Example: offset
     * 150 posts the empty string, offset 200 posts the title.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);


            if (recyclerView.computeVerticalScrollOffset() > 192) {
                RxBus.instance.post(4, "방송듣기");
            } else {
                RxBus.instance.post(4, "");
            }

        }
    }

    /**
     * Holds the property reference that setItemList passes to the item list delegate, at index 0.
     */
    static final KProperty[] delegates;

    static {
        MutablePropertyReference1Impl itemListProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelPresenter.ViewModel.class),
                "menu_listenToAdapterItemList", "getMenu_listenToAdapterItemList()Ljava/util/ArrayList;");
        Reflection.mutableProperty1(itemListProperty);
        delegates = new KProperty[]{itemListProperty};
    }

    /**
     * Inner class, so each view model belongs to one fragment instance and can reach that
     * fragment's adapter and attached state.
     */
    public final class ViewModel {

        /**
         * Detail fragments shown in the tab container, newest on top; notifyResult pops from here.
         */
        private Stack<BaseFragment> fragmentStack;

        public final Stack<BaseFragment> getFragmentStack() {
            return this.fragmentStack;
        }

        /**
         * Shows a detail fragment in the tab container and records it on the stack. With replace,
         * it clears the stack first and uses a replace transaction, so the stack then holds just
         * this fragment; otherwise the fragment is added over the current one. While the fragment
         * is not added, nothing happens, not even the push. Example: two adds followed by a
         * replace leave a stack of size one.
         */
        public final void pushFragment(BaseFragment fragment, boolean replace) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            if (ChannelPresenter.this.isAdded()) {
                // The back button is shown before the transaction, since from here on at least one
                // detail fragment is on the stack.
                MainActivity.Companion.getViewModel().setShowBackButton(true);
                if (replace) {
                    this.fragmentStack.clear();
                }
                this.fragmentStack.push(fragment);
                FragmentTransaction transaction = ChannelPresenter.this.getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations
                                (
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_right,
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_right);

                if (replace) {
                    transaction.replace(R.id.frameLayout_detail_listen_to_tab, fragment);
                } else {
                    transaction.add(R.id.frameLayout_detail_listen_to_tab, fragment);
                }

                // commitAllowingStateLoss lets the push go through even after the activity has
                // saved its state; such a change may be lost if the state is restored.
                transaction.addToBackStack(null).commitAllowingStateLoss();
            }
        }

        /**
         * Observable delegate behind the item list; its afterChange hands each newly set list to
         * the adapter.
         */
        private final ReadWriteProperty itemListDelegate;

        /**
         * Setting a list is how new section data reaches the adapter; the initial empty list is
         * never handed over, because afterChange runs only on a set.
         */
        public final void setItemList(ArrayList<SectionAdapter.SectionData> items) {
            Intrinsics.checkParameterIsNotNull(items, "<set-?>");
            this.itemListDelegate.setValue(this, delegates[0], items);
        }

        public ViewModel() {
            Delegates propertyDelegates = Delegates.INSTANCE;
            ArrayList initialValue = new ArrayList<>();
            // 목록이 바뀌면 어댑터에 새 목록을 전달한다
            this.itemListDelegate = new ObservableProperty(initialValue) {
                @Override
                protected void afterChange(KProperty property, Object oldValue, Object newValue) {
                    Intrinsics.checkParameterIsNotNull(property, "property");
                    ArrayList items = (ArrayList) newValue;
                    ChannelPresenter.this.getAdapter().setItems(items);
                }
            };
            this.fragmentStack = new Stack<>();

        }
    }

    public static final class Companion {

        /**
         * Returns the static view model, or throws UninitializedPropertyAccessException if no
         * ChannelPresenter has created one yet.
         */
        public final ChannelPresenter.ViewModel getViewModel() {
            ChannelPresenter.ViewModel instance = ChannelPresenter.getViewModelInstance();
            if (instance == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            return instance;
        }

        public final void setViewModel(ChannelPresenter.ViewModel viewModel) {
            Intrinsics.checkParameterIsNotNull(viewModel, "<set-?>");
            ChannelPresenter.setViewModelInstance(viewModel);
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Each of the three getters reads its lazy field: the first read runs the matching factory,
     * and later reads return the same object.
     */
    public final SectionAdapter getAdapter() {
        Lazy lazyAdapter = this.adapter;
        KProperty property = ChannelPresenter.delegatedProperties[2];
        return (SectionAdapter) lazyAdapter.getValue();
    }

    public final MenuListenPresenter getPresenter() {
        Lazy lazyPresenter = this.presenter;
        KProperty property = delegatedProperties[0];
        return (MenuListenPresenter) lazyPresenter.getValue();
    }

    public final ViewModel getViewModel() {
        Lazy lazyViewModel = this.viewModel;
        KProperty property = delegatedProperties[1];
        return (ViewModel) lazyViewModel.getValue();
    }

    /**
     * References in the order presenter, view model, adapter, matching the indexes 0, 1 and 2 read
     * by the three getters.
     */
    static final KProperty[] delegatedProperties;


    static {
        PropertyReference1Impl presenterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelPresenter.class),
                "presenter", "getPresenter()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/Menu_listenToPresenter;");
        Reflection.property1(presenterProperty);
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelPresenter.class),
                "viewModel", "getViewModel()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/Menu_listenToFragment$ViewModel;");
        Reflection.property1(viewModelProperty);
        PropertyReference1Impl adapterProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelPresenter.class),
                "adapter", "getAdapter()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/adapter/Menu_listenToAdapter;");
        Reflection.property1(adapterProperty);
        delegatedProperties = new KProperty[]{presenterProperty, viewModelProperty, adapterProperty};



    }

    @Override
    public void onDestroyView() {
        // Clearing the cache here keeps lookups made after a new view is created from returning
        // views of the destroyed hierarchy.
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * Looks up a view once and caches it by id. With no fragment view it returns null and caches
     * nothing. A null result from findViewById is stored but, being null, is looked up again on
     * the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            View v2 = this.getView();
            if (v2 == null) {
                return null;
            }

            v = v2.findViewById(id);
            this.viewCache.put(id, v);
        }

        return v;
    }

    public void clearViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public String getFragmentTag() {
return "Menu_listenToFragment";
    }
}
