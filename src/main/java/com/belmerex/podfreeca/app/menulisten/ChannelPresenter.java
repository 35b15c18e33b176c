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
import com.belmerex.podfreeca.app.menulisten.adapter.MenuListenAdapter;
import com.belmerex.podfreeca.app.menulisten.adapter.ajspon.AjSponSection.ReplyItem;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;
import com.belmerex.podfreeca.app.download.DownloadListFragment;
import com.belmerex.podfreeca.app.filter.EmpathizedEpisodeFragment;
import com.belmerex.podfreeca.app.recent.RecentlyFragment;
import com.belmerex.podfreeca.app.subscription.SubscriptionFragment;
import com.belmerex.podfreeca.app.player.PlayerActivity;
import com.belmerex.podfreeca.app.section.adapter.SectionAdapter.SectionData;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Station;

import app.resource.ViewIds;
import app.events.RxBus;
import app.BaseFragment;

import f.c0.g_2;
import f.f_2;
import f.t;
import f.z.d.i_2;
import f.z.d.j_2;
import f.z.d.l_2;
import f.z.d.r;
import f.z.d.w;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * 채널 듣기 탭을 담당하는 클래스
 */
public final class ChannelPresenter extends BaseFragment {
    private final f_2 presenter = f.g_2.a(new PresenterFactory());
    /**
     * Each getter below reads its object through one of these holders.
     */
    private final f_2 viewModel = f.g_2.a(new ViewModelFactory());
    private final f_2 adapter = f.g_2.a(new AdapterFactory());
    public static final Companion companion = new Companion();
    /**
     * ViewModelFactory fills this slot, so it holds the view model of whichever ChannelPresenter
     * created one most recently. Companion.getViewModel fails until one exists.
     */
    public static ChannelPresenter.ViewModel viewModelInstance;

    public static final void setViewModelInstance(ChannelPresenter.ViewModel viewModel) {
        viewModelInstance = viewModel;
    }

    public static final ChannelPresenter.ViewModel getViewModelInstance() {
        return viewModelInstance;
    }

    /**
     * Each "more" entry opens its full page in the detail frame through pushFragment. Item taps
     * open a station page, play or open an episode, or hand a reply to the presenter.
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

        // Needs the fragment's view, because findCachedView returns null while there is none.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout);
        i_2.a(swipeRefreshLayout, "swipeRefreshLayout");
        f.z.c.a action = new RefreshAction();
        RefreshListener listener = new RefreshListener(action);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Runs in this order: scroll listener, vertical layout, adapter, then header.
     */
    private final void setupRecyclerView() {
        ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).a(
                new ScrollListener()
        );
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps items top to bottom.
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity(), 1, false);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        i_2.a(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(manager);
        RecyclerView adapterTarget = (RecyclerView) this.findCachedView(ViewIds.recyclerView);
        i_2.a(adapterTarget, "recyclerView");
        adapterTarget.setAdapter(this.getAdapter());
        this.getAdapter().setHeaderView(i.b.a.d0.a.a.a(this, TitleBarBuilder.builder).v());
    }

    public final void hideRefresh() {
        // Skipped when the fragment is not attached, because the view lookup needs the fragment's
        // view.
        if (this.isAdded()) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.findCachedView(ViewIds.swipeRefreshLayout);
            i_2.a(swipeRefreshLayout, "swipeRefreshLayout");
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Uses a 192 px vertical offset. ScrollListener uses a strict > 192, so at exactly 192 this
     * returns true while the title there is still cleared.
     */
    public final boolean isScrolledPastThreshold() {
        return this.isAdded() && ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).computeVerticalScrollOffset() >= 192;
    }

    public final void scrollToTop() {
        if (this.isAdded()) {
            ((RecyclerView) this.findCachedView(ViewIds.recyclerView)).j(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        i_2.b(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_listen_to, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        i_2.b(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The adapter and listeners are in place before any load starts, so results go to a list
        // that already has its adapter.
        this.setupRecyclerView();
        this.setupListeners();
        this.getPresenter().refreshItems();
        this.getPresenter().loadSubscriptions();
        this.getPresenter().loadSponsors();
        this.getPresenter().loadInterestEpisodes();
        this.getPresenter().loadDownloadEpisodes();
        this.getPresenter().loadRecentEpisodes();
    }

    @Override
    public void notifyResult(f.z.c.b_2<? super Boolean, t> callback) {
        i_2.b(callback, "callback");
        // Back handling pops the newest detail page and removes it. The callback gets false when a
        // page was closed here, and true when the stack was already empty.
        if (!getViewModel().getFragmentStack().isEmpty()) {
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the removal can be lost if that state is restored.
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                    .remove(this.getViewModel().getFragmentStack().pop())
                    .commitAllowingStateLoss();
            // The detail frame stays visible only while pages remain on the stack.
            MainActivity.companion.getInstance().setDetailVisible(!getViewModel().getFragmentStack().isEmpty());

            callback.b(false);
        } else {
            callback.b(true);
        }
    }


    /**
     * Views cached by id. The cache is emptied in clearViews when the view is destroyed.
     */
    private HashMap viewCache;


    private class PresenterFactory extends j_2 implements f.z.c.a {

        public final MenuListenPresenter invoke() {
            return new MenuListenPresenter(ChannelPresenter.this);
        }

        PresenterFactory() {
            super(0);
        }
    }

    private class ViewModelFactory extends j_2 implements f.z.c.a {

        /**
         * Side effect: the new view model is stored in the static slot that Companion.getViewModel
         * reads.
         */
        public final ViewModel invoke() {
            ChannelPresenter.ViewModel vm = new ChannelPresenter.ViewModel();
            ChannelPresenter.companion.setViewModel(vm);
            return vm;
        }

        ViewModelFactory() {
            super(0);
        }
    }

    private class AdapterFactory extends j_2 implements f.z.c.a {

        public final MenuListenAdapter invoke() {
            return new MenuListenAdapter(ChannelPresenter.this.getActivity());
        }

        AdapterFactory() {
            super(0);
        }
    }

    /**
     * 애피소드
     */
    private class EpisodeOpenAction extends j_2 implements f.z.c.b_2 {
        public final void a(EpisodeStation it) {
            i_2.b(it, "it");
            // Deleted episodes are refused first. A null station counts as active, so only an
            // explicitly inactive station blocks opening.
            if (i_2.a(it.getDeleted(), true)) {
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
                    EpisodeDetailActivity.Companion.start(EpisodeDetailActivity.companion, ChannelPresenter.this.getActivity(), it, false, null, 12, null);
                }
            }
        }

        @Override
        public Object b(Object p1) {
            a((EpisodeStation) p1);
            return t.a;
        }

        EpisodeOpenAction() {
            super(1);
        }
    }

    /**
     * 애피소드 플레이
     */
    private class StationPlayAction extends j_2 implements f.z.c.b_2 {
        public final void a(EpisodeStation it) {
            i_2.b(it, "it");

            // Uses the same checks and messages as EpisodeOpenAction, so keep the two in step.
            if (i_2.a(it.getDeleted(), true)) {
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
                    PlayerActivity.Companion.start(PlayerActivity.companion, ChannelPresenter.this.getActivity(), it, false, null, 12, null);
                }

            }


        }

        @Override
        public Object b(Object p1) {
            a((EpisodeStation) p1);
            return t.a;
        }

        StationPlayAction() {
            super(1);
        }
    }

    private class SectionItemAction extends j_2 implements f.z.c.b_2 {
        public final void a(SectionData it) {
            i_2.b(it, "it");
            ChannelPresenter.ViewModel v = ChannelPresenter.this.getViewModel();
            BroadcastingFragment bf = new BroadcastingFragment();

            Bundle args = new Bundle();
            // The station id is passed under this literal key string.
            args.putLong("BroadcastingFragment.KEY_STATION_ID", it.getStation().getId());
            bf.setArguments(args);
            // Mask 2 turns this into a replace of the detail frame.
            ChannelPresenter.ViewModel.pushFragment(v, bf, false, 2, (Object) null);


            /**
             * 방송페이지에서 보내는 broadcaster Callback 등록
             */
            BroadcastingFragment.companion.setUserIdListener(new StationBroadcastCallback());


        }

        @Override
        public Object b(Object p1) {
            a((SectionData) p1);
            return t.a;
        }

        SectionItemAction() {
            super(1);
        }
    }

    /**
     * 방송 broadcaster
     */
    private class StationBroadcastCallback extends j_2 implements f.z.c.b_2 {
        public final void a(long it) {
            // Replace is false here, so the broadcaster page is added over the station page and
            // does not remove it.
            ChannelPresenter.this.getViewModel().pushFragment(MenuBroadcastFragment.companion.newInstance(it), false);
        }

        @Override
        public Object b(Object p1) {
            a(((Number) p1).longValue());
            return t.a;
        }

        StationBroadcastCallback() {
            super(1);
        }
    }


    private class ReplyClickAction extends j_2 implements f.z.c.b_2 {
        public final void a(ReplyItem it) {
            i_2.b(it, "it");
            ChannelPresenter.this.getPresenter().openAjSponReply(it);
        }

        @Override
        public Object b(Object p1) {
            a((ReplyItem) p1);
            return t.a;
        }

        ReplyClickAction() {
            super(1);
        }
    }

    private class RefreshAction extends j_2 implements f.z.c.a {

        public final void invokeUnit() {
            ChannelPresenter.this.getPresenter().reload();
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }

        RefreshAction() {
            super(0);
        }
    }

    /**
     * 공감(i engaged it)에피소드 탭
     */
    private class EmpathizedTab extends j_2 implements f.z.c.a {

        public final void invokeUnit() {
            ChannelPresenter.ViewModel.pushFragment(ChannelPresenter.this.getViewModel(), new EmpathizedEpisodeFragment(), false, 2, (Object) null);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }

        EmpathizedTab() {
            super(0);
        }
    }


    private class SubscriptionTab extends j_2 implements f.z.c.a {

        public final void invokeUnit() {
            ChannelPresenter.ViewModel.pushFragment(ChannelPresenter.this.getViewModel(), new SubscriptionFragment(), false, 2, (Object) null);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }

        SubscriptionTab() {
            super(0);
        }
    }

    private class AjSponTab extends j_2 implements f.z.c.a {

        public final void invokeUnit() {
            ChannelPresenter.ViewModel.pushFragment(ChannelPresenter.this.getViewModel(), new AjSponReplyFragment(), false, 2, (Object) null);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }

        AjSponTab() {
            super(0);
        }
    }

    private class DownloadTab extends j_2 implements f.z.c.a {
        public final void invokeUnit() {
            ChannelPresenter.ViewModel.pushFragment(ChannelPresenter.this.getViewModel(), new DownloadListFragment(), false, 2, (Object) null);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }


        DownloadTab() {
            super(0);
        }
    }

    private class RecentTab extends j_2 implements f.z.c.a {

        public final void invokeUnit() {
            ChannelPresenter.ViewModel.pushFragment(ChannelPresenter.this.getViewModel(), new RecentlyFragment(), false, 2, (Object) null);
        }

        @Override
        public Object invoke() {
            invokeUnit();
            return t.a;
        }


        RecentTab() {
            super(0);
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            i_2.b(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);


            // Posts on every scroll callback, not only when the offset crosses 192 px, so
            // receivers see repeated values. The empty string clears the title.
            if (recyclerView.computeVerticalScrollOffset() > 192) {
                RxBus.instance.post(4, "방송듣기");
            } else {
                RxBus.instance.post(4, "");
            }

        }
    }

    public final class ViewModel {

        static final g_2[] delegates;

        private Stack<BaseFragment> fragmentStack;

        public final Stack<BaseFragment> getFragmentStack() {
            return this.fragmentStack;
        }

        // replace 인자가 생략되면 (mask 2) true 로 처리한다
        public static void pushFragment(ChannelPresenter.ViewModel viewModel, BaseFragment fragment, boolean replace, int mask, Object marker) {
            // Bit 2 of the mask forces replace to true. Every tab here passes false with mask 2,
            // so each one still replaces the detail frame.
            if ((mask & 2) != 0) {
                replace = true;
            }

            viewModel.pushFragment(fragment, replace);
        }

        public final void pushFragment(BaseFragment fragment, boolean replace) {
            i_2.b(fragment, "fragment");
            // Does nothing while the fragment is detached. In that case the page is neither pushed
            // onto the stack nor shown.
            if (ChannelPresenter.this.isAdded()) {
                MainActivity.companion.getInstance().setDetailVisible(true);
                // The push happens before the commit, so notifyResult can pop this page even while
                // its transaction is still pending.
                this.fragmentStack.push(fragment);
                // The four animations are enter, exit, pop-enter and pop-exit, so pages slide in
                // and out on the right in both directions.
                FragmentTransaction transaction = ChannelPresenter.this.getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations
                                (
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_right,
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_right);

                // Replace removes the fragments already in the detail frame; add layers the page
                // over them.
                if (replace) {
                    transaction.replace(R.id.frameLayout_detail_listen_to_tab, fragment);
                } else {
                    transaction.add(R.id.frameLayout_detail_listen_to_tab, fragment);
                }

                transaction.addToBackStack(null).commitAllowingStateLoss();
            }
        }

        private final f.a0.c_2 itemListDelegate;

        static {
            l_2 itemListProperty = new l_2(w.a(ChannelPresenter.ViewModel.class),
                    "menu_listenToAdapterItemList", "getMenu_listenToAdapterItemList()Ljava/util/ArrayList;");
            w.a(itemListProperty);
            delegates = new g_2[]{itemListProperty};
        }

        public final void setItemList(ArrayList<MenuListenAdapter.Item> items) {
            i_2.b(items, "<set-?>");
            // Setting the list hands the whole new list to the adapter. Index 0 is the single
            // entry built in the static block.
            this.itemListDelegate.a(this, delegates[0], items);
        }

        public ViewModel() {
            f.a0.a propertyDelegates = f.a0.a.a;
            ArrayList initialValue = new ArrayList<>();
            // 목록이 바뀌면 어댑터에 새 목록을 전달한다
            this.itemListDelegate = new f.a0.b_2(initialValue) {
                @Override
                protected void a(g_2 property, Object oldValue, Object newValue) {
                    i_2.b(property, "property");
                    ArrayList items = (ArrayList) newValue;
                    ChannelPresenter.this.getAdapter().updateInterestingEpisodes(items);
                }
            };
            this.fragmentStack = new Stack<>();

        }
    }

    public static final class Companion {

        public final ChannelPresenter.ViewModel getViewModel() {
            ChannelPresenter.ViewModel instance = ChannelPresenter.getViewModelInstance();
            // Fails when no view model has been created yet. If the call below returns, throw null
            // raises a NullPointerException.
            if (instance == null) {
                i_2.c("viewModel");
                throw null;
            }

            return instance;
        }

        public final void setViewModel(ChannelPresenter.ViewModel viewModel) {
            i_2.b(viewModel, "<set-?>");
            ChannelPresenter.setViewModelInstance(viewModel);
        }

        private Companion() {
        }

        public Companion(f.z.d.g_2 constructorMarker) {
            this();
        }
    }

    public final MenuListenAdapter getAdapter() {
        f_2 lazyAdapter = this.adapter;
        g_2 property = ChannelPresenter.delegatedProperties[2];
        return (MenuListenAdapter) lazyAdapter.getValue();
    }

    public final MenuListenPresenter getPresenter() {
        f_2 lazyPresenter = this.presenter;
        g_2 property = delegatedProperties[0];
        return (MenuListenPresenter) lazyPresenter.getValue();
    }

    public final ViewModel getViewModel() {
        f_2 lazyViewModel = this.viewModel;
        g_2 property = delegatedProperties[1];
        return (ViewModel) lazyViewModel.getValue();
    }

    static final g_2[] delegatedProperties;


    static {
        r presenterProperty = new r(w.a(ChannelPresenter.class),
                "presenter", "getPresenter()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/Menu_listenToPresenter;");
        w.a(presenterProperty);
        r viewModelProperty = new r(w.a(ChannelPresenter.class),
                "viewModel", "getViewModel()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/Menu_listenToFragment$ViewModel;");
        w.a(viewModelProperty);
        r adapterProperty = new r(w.a(ChannelPresenter.class),
                "adapter", "getAdapter()Lcom/belmerex/podfreeca/app/menu_listen_broadcast/adapter/Menu_listenToAdapter;");
        w.a(adapterProperty);
        // This order must match the indices the getters use: 0 presenter, 1 view model, 2 adapter.
        delegatedProperties = new g_2[]{presenterProperty, viewModelProperty, adapterProperty};



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views, so a recreated view hierarchy is not served references from the old
        // layout.
        this.clearViews();
    }

    /**
     * Returns null without caching while no view exists. A null from findViewById is stored, but
     * it reads back as missing and is looked up again next time.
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

    @Override
    public void clearViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public String getScreenName() {
return "Menu_listenToFragment";
    }
}
