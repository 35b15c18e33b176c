/*
 * Runs a broadcast menu screen: a swipe-refreshable RecyclerView fed by a MenuSectionAdapter,
 * topped by a title header built in code, with a StationListPresenter that loads the sections.
 * onViewCreated sets up the list, then wires the adapter's click callbacks, then asks the
 * presenter to refresh. Clicks on sections and items open detail fragments through the inner
 * FragmentNavigator, which keeps its own stack of fragments in the detail container and switches
 * MainActivity's back button. notifyResult pops that stack on back presses and reports whether the
 * host should handle back itself. View lookups go through a per-fragment cache that onDestroyView
 * clears.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.broadcast.section2.SectionAdapter;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity;
import com.belmerex.podfreeca.app.checkdonation.CheckDonationFragment;
import com.belmerex.podfreeca.app.fighting.FightingFragment;
import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.episode.EpisodeDetailActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.adapter.MenuSectionAdapter;
import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import app.BaseFragment;
import app.resource.ViewIds;
import app.events.RxBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import java.util.HashMap;
import java.util.Stack;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public final class MenuBroadcastFragment2 extends BaseFragment {
    /**
     * Each Lazy delegate builds its object on first access, so the presenter, navigator and
     * adapter are created when first used rather than when the fragment is constructed.
     */
    private final Lazy presenter$delegate;

    /**
     * Gives static access to the navigator published by an instance's viewModel delegate; reading
     * it before any instance has called getViewModel throws.
     */
    public static final class Companion {

        private Companion() {
        }

        public final FragmentNavigator getNavigator() {
            FragmentNavigator fragmentNavigator = MenuBroadcastFragment2.navigator;
            if (fragmentNavigator == null) {
                // Throws instead of returning null, so callers never receive a null navigator.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }
            return fragmentNavigator;
        }

        public final void setNavigator(FragmentNavigator fragmentNavigator) {
            MenuBroadcastFragment2.navigator = fragmentNavigator;
        }
    }

    /**
     * Shared by all instances and written only through setNavigator, so it holds the navigator of
     * the last instance whose getViewModel ran for the first time.
     */
    public static FragmentNavigator navigator;
    public static final Companion Companion = new Companion();
    private final Lazy viewModel$delegate;
    private final Lazy adapter$delegate;
    /**
     * Maps view ids to found views for _$_findCachedViewById; created on the first lookup.
     */
    private HashMap _$_findViewCache;

    public MenuBroadcastFragment2() {
        presenter$delegate = LazyKt.lazy(new Function0<StationListPresenter>() {

            @Override
            public StationListPresenter invoke() {
                // The presenter is handed this fragment, so it is tied to this instance.
                return new StationListPresenter(MenuBroadcastFragment2.this);
            }
        });
        viewModel$delegate = LazyKt.lazy(new Function0<FragmentNavigator>() {


            @Override
            public FragmentNavigator invoke() {
                FragmentNavigator fragmentNavigator = new FragmentNavigator();
                // Building the navigator also publishes it through Companion, so the static
                // reference is set as a side effect of the first getViewModel call.
                Companion.setNavigator(fragmentNavigator);
                return fragmentNavigator;
            }
        });
        adapter$delegate = LazyKt.lazy(new Function0<MenuSectionAdapter>() {

            @Override
            public MenuSectionAdapter invoke() {
                // Calls getBaseActivity on first access; the first access is in setupRecyclerView
                // during onViewCreated, when the fragment is attached.
                return new MenuSectionAdapter(MenuBroadcastFragment2.this.getBaseActivity());
            }
        });
    }

    public final StationListPresenter getPresenter() {
        return (StationListPresenter) presenter$delegate.getValue();
    }

    public final FragmentNavigator getViewModel() {
        return (FragmentNavigator) viewModel$delegate.getValue();
    }

    public final MenuSectionAdapter getAdapter() {
        return (MenuSectionAdapter) adapter$delegate.getValue();
    }

    /**
     * Section-header clicks pass replace true, so each one clears the navigator stack and leaves
     * only the newly shown fragment tracked.
     */
    private void setupListeners() {
        getAdapter().setOnBroadcastSectionClick(new Function0<Unit>() {


            @Override
            public Unit invoke() {
                getViewModel().showFragment(new MyBroadcastingFragment(), true);
                return Unit.INSTANCE;
            }
        });
        getAdapter().setOnDonationSectionClick(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                getViewModel().showFragment(new CheckDonationFragment(), true);
                return Unit.INSTANCE;
            }
        });
        getAdapter().setOnCommentSectionClick(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                getViewModel().showFragment(new FightingFragment(), true);
                return Unit.INSTANCE;
            }
        });
        getAdapter().setOnCommentItemClick(new Function1<CommentSectionAdapter.CommentData, Unit>() {

            @Override
            public Unit invoke(CommentSectionAdapter.CommentData commentData) {
                // Comments without an episode do nothing; otherwise the episode opens as a
                // separate activity, outside the navigator stack.
                EpisodeStation episode = commentData.getComment().getEpisode();
                if (episode == null) {
                    return Unit.INSTANCE;
                }
                EpisodeDetailActivity.start(getBaseActivity(), episode);
                return Unit.INSTANCE;
            }
        });
        getAdapter().setOnBroadcastItemClick(new Function1<SectionAdapter.SectionData, Unit>() {

            @Override
            public Unit invoke(SectionAdapter.SectionData sectionData) {
                FragmentNavigator fragmentNavigator = getViewModel();
                com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment stationFragment = new com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment();
                Bundle bundle = new Bundle();
                // For a station whose id is 42, the arguments become one long entry of 42 under
                // this literal key.
                bundle.putLong("MyBroadcastingFragment.KEY_STATION_ID", sectionData.getStation().getId());
                stationFragment.setArguments(bundle);
                fragmentNavigator.showFragment(stationFragment, true);
                // When this listener receives a station id, it adds a MenuBroadcastFragment for
                // that station with replace false, stacking it above the station info fragment so
                // a back press returns there.
                com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment.Companion.setUserClickListener(new Function1<Long, Unit>() {

                    @Override
                    public Unit invoke(Long stationId) {
                        getViewModel().showFragment(MenuBroadcastFragment.Companion.newInstance(stationId), false);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
        getAdapter().setOnNoStationButtonClick(new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // The callback passed here reloads every section once registering or editing a
                // broadcast completes.
                RegisterEditBroadcastingActivity.Companion.start(getBaseActivity(), new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        getPresenter().refreshAll();
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh gesture may fire after the fragment is detached; in that case the
                // presenter is not called.
                if (!isAdded()) {
                    return;
                }
                getPresenter().refreshAll();
            }
        });
    }

    /**
     * Uses cached view lookups, which return null until the view exists, so it must run only after
     * onCreateView has produced the layout.
     */
    private void setupRecyclerView() {
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).addOnScrollListener(new ScrollListener());
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), 1, false);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(getAdapter());
        // Header: a 48dp title bar built with Anko
        getAdapter().addHeaderView(SupportContextUtilsKt.UI(this, new Function1<AnkoContext<? extends Fragment>, Unit>() {

            @Override
            public Unit invoke(AnkoContext<? extends Fragment> ui) {
                // Builds a FrameLayout holding a single title TextView inside the AnkoContext; the
                // context's root view becomes the adapter's header.
                Function1<Context, _FrameLayout> frameLayoutFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT();
                AnkoInternals internals = AnkoInternals.INSTANCE;
                _FrameLayout frameLayout = frameLayoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(ui), 0));
                Function1<Context, TextView> textViewFactory = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
                TextView title = textViewFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(frameLayout), 0));
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size scales with screen density.
                title.setTextSize(1, 23.0F);
                CustomViewPropertiesKt.setLeftPadding(title, DimensionsKt.dip(title.getContext(), 21));
                CustomViewPropertiesKt.setTopPadding(title, DimensionsKt.dip(title.getContext(), 8));
                CustomViewPropertiesKt.setTextColorResource(title, R.color.black);
                // ScrollListener posts this same literal, so the header and the posted title show
                // identical text.
                title.setText("\ubc29\uc1a1\ud558\uae30");
                AnkoInternals.INSTANCE.addView(frameLayout, title);
                int width = CustomLayoutPropertiesKt.getMatchParent();
                int height = DimensionsKt.dip(frameLayout.getContext(), 48);
                // The title spans the full width and is 48dp high; the frame it sits in is sized
                // by the AnkoContext.
                title.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                AnkoInternals.INSTANCE.addView(ui, frameLayout);
                return Unit.INSTANCE;
            }
        }).getView());
    }

    /**
     * Skipped when detached, because the cached lookup would return null without a view and the
     * cast result could not be used.
     */
    public final void stopRefreshing() {
        if (!isAdded()) {
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) _$_findCachedViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes false so the inflated layout is not attached to the container; the fragment
        // manager attaches it.
        return inflater.inflate(R.layout.fragment_menu_broadcast, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created and attached first, the listeners then bind to that same lazy
        // instance, and only after that does the first load start.
        setupRecyclerView();
        setupListeners();
        getPresenter().refreshAll();
    }

    @Override
    public void notifyResult(Function1<? super Boolean, Unit> callback) {
        // Example: with a stack of [A, B], B is removed with a slide animation, the back button
        // stays visible because A remains, and the callback gets false; with an empty stack the
        // callback gets true and nothing is removed.
        if (!getViewModel().getFragmentStack().isEmpty()) {
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_right)
                    .remove(getViewModel().getFragmentStack().pop())
                    .commitAllowingStateLoss();
            MainActivity.Companion.getViewModel().setShowBackButton(!getViewModel().getFragmentStack().isEmpty());
            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }

    /**
     * The first lookup of an id searches the fragment's view and stores the result, and later
     * calls return the stored view; when nothing was found, null is stored and the next call
     * searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Emptying the map drops references into the destroyed hierarchy, so a recreated view gets
     * fresh lookups.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public String getFragmentTag() {
        return "Menu_broadcastFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears after super so a later view creation never reuses views from the old layout.
        _$_clearFindViewByIdCache();
    }

    /**
     * Inner, not static, so it can use the owning fragment's isAdded and getBaseActivity.
     */
    public final class FragmentNavigator {
        private Stack<BaseFragment> fragmentStack = new Stack<>();

        public final Stack<BaseFragment> getFragmentStack() {
            return fragmentStack;
        }

        /**
         * Example: showFragment(A, true) then showFragment(B, false) leaves the stack as [A, B],
         * with A replacing the container content and B added over it; each call also adds a
         * back-stack entry and commits allowing state loss.
         */
        public final void showFragment(BaseFragment fragment, boolean replace) {
            if (!isAdded()) {
                return;
            }
            // Any push turns the back button on; only notifyResult turns it off again, when its
            // pop empties the stack.
            MainActivity.Companion.getViewModel().setShowBackButton(true);
            if (replace) {
                fragmentStack.clear();
            }
            fragmentStack.push(fragment);
            FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_right);
            if (replace) {
                transaction.replace(R.id.frameLayout_detail_broadcast_tab, fragment);
            } else {
                transaction.add(R.id.frameLayout_detail_broadcast_tab, fragment);
            }
            transaction.addToBackStack(null).commitAllowingStateLoss();
        }
    }

    // Shows the tab title once the list is scrolled past the header
    public static final class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The offset is in pixels and is checked on every scroll callback, so one of the two
            // values is posted on each scroll event, including repeats of the same value.
            if (recyclerView.computeVerticalScrollOffset() > 192) {
                RxBus.post(4, "\ubc29\uc1a1\ud558\uae30");
            } else {
                RxBus.post(4, "");
            }
        }
    }
}
