/*
 * Shows the user's broadcast stations in a RecyclerView, with a bold title header and an add
 * button, backed by a StationCategoryPresenter that loads the list. The presenter, the ViewState
 * and the list adapter are each created lazily on first access. onViewCreated wires up the list
 * and the button, then asks the presenter for categories. The presenter reports back through
 * ViewState, whose setters show or hide the progress bar and the error group. Tapping a station
 * opens its info fragment, and a click there opens the station's menu fragment, while views found
 * by id stay cached until the view is destroyed.
 */
package com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.BaseFragment;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity;
import com.belmerex.podfreeca.app.category.StationCategoryPresenter;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment2;
import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.adapter.MyBroadcastingListAdapter_sd;
import com.belmerex.podfreeca.model.ResponseStatus;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.constraint.layout._ConstraintLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.HashMap;

public final class MyBroadcastingFragment extends BaseFragment {

    // Property references handed to the ViewState delegates
    private static final KProperty[] viewStateProperties;

    static {
        // Index 0 is the loading-visibility property and index 1 the error-code property.
        // ViewState's accessors read these fixed indexes, so this order must stay as it is.
        KProperty[] properties = new KProperty[2];
        MutablePropertyReference1Impl loadingVisibleProperty = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ViewState.class), "isLoadingVisible", "isLoadingVisible()Z");
        Reflection.mutableProperty1(loadingVisibleProperty);
        properties[0] = loadingVisibleProperty;
        MutablePropertyReference1Impl errorCodeProperty = new MutablePropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(ViewState.class), "errorCode",
                "getErrorCode()Lcom/belmerex/podfreeca/model/ErrorCode;");
        Reflection.mutableProperty1(errorCodeProperty);
        properties[1] = errorCodeProperty;
        viewStateProperties = properties;
    }

    /**
     * Views looked up by id. findViewByIdCached fills the map and onDestroyView empties it, so
     * references into a destroyed view hierarchy are not reused.
     */
    private HashMap<Integer, View> viewCache;
    private final Lazy<StationCategoryPresenter> presenter;
    private final Lazy<ViewState> viewModel;
    private final Lazy<MyBroadcastingListAdapter_sd> adapter;

    public MyBroadcastingFragment() {
        // The presenter receives this fragment and is built once, on the first getPresenter call.
        presenter = LazyKt.lazy(new Function0<StationCategoryPresenter>() {
            @Override
            public StationCategoryPresenter invoke() {
                return new StationCategoryPresenter(MyBroadcastingFragment.this);
            }
        });
        viewModel = LazyKt.lazy(new Function0<ViewState>() {
            @Override
            public ViewState invoke() {
                return new ViewState();
            }
        });
        // Lazy creation delays the getActivity() call until first use, when the fragment is
        // attached. Called from the constructor, getActivity() would return null.
        adapter = LazyKt.lazy(new Function0<MyBroadcastingListAdapter_sd>() {
            @Override
            public MyBroadcastingListAdapter_sd invoke() {
                return new MyBroadcastingListAdapter_sd(getActivity());
            }
        });
    }

    public final MyBroadcastingListAdapter_sd getAdapter() {
        return adapter.getValue();
    }

    public final StationCategoryPresenter getPresenter() {
        return presenter.getValue();
    }

    public final ViewState getViewModel() {
        return viewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded. The returned view is the inflated common detail
        // layout, and attachToRoot false leaves adding it to the container to the fragment
        // manager.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_common_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: the list, its adapter and the click listener are all set up before
        // loadCategories, so results arriving from the presenter have an adapter to fill.
        super.initView(view, savedInstanceState, true);
        setupRecyclerView();
        setupAddButton();

        getPresenter().loadCategories();
    }

    private void setupAddButton() {
        TextView textViewButton = (TextView) findViewByIdCached(R.id.textView_button);
        // The add button opens the register/edit screen and hands it a callback that calls the
        // presenter's reload().
        ViewExtensionsKt.justOneClick(textViewButton, 300L, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RegisterEditBroadcastingActivity.Companion.start(getActivity(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        getPresenter().reload();
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });

        // Station taps go to the shared StationClickHandler, which keeps no fragment state.
        getAdapter().setClickListener(StationClickHandler.INSTANCE);
    }

    private void setupRecyclerView() {
        // Loading shows from the start, and the progress bar hides only when something sets it to
        // false through the view model.
        getViewModel().setLoadingVisible(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findViewByIdCached(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());

        // UI() runs TitleHeaderBuilder against this fragment, and getView() returns the built
        // layout, which becomes the adapter's header row.
        getAdapter().addHeaderView(SupportContextUtilsKt.UI(this, TitleHeaderBuilder.INSTANCE).getView());

        TextView textViewButton = (TextView) findViewByIdCached(R.id.textView_button);
        textViewButton.setVisibility(View.VISIBLE);

        // The margin is chosen once, when the view is built: 14 while the player bar is hidden,
        // 78 above it otherwise. If the bar's visibility changes later, the button does not
        // move.
        if (MainActivity.Companion.getViewModel().isStop()) {
            ViewExtensionsKt.bottomMargin(textViewButton, 14);
        } else {
            ViewExtensionsKt.bottomMargin(textViewButton, 78);
        }
    }

    //---------------------------------------------------------------------------------------------
    // viewModel
    //---------------------------------------------------------------------------------------------
    public final class ViewState {
        /**
         * Both are ObservableProperty instances whose afterChange pushes the new value to the
         * views. The isAdded() check skips that update while the fragment is detached, so only the
         * stored value changes.
         */
        private final ReadWriteProperty<Object, Boolean> isLoadingVisible;
        private final ReadWriteProperty<Object, ResponseStatus> errorCode;

        public ViewState() {
            // Starts true, matching the loading state that setupRecyclerView sets.
            isLoadingVisible = new ObservableProperty<Boolean>(true) {
                @Override
                protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                    if (isAdded()) {
                        ProgressBar progressLoading = (ProgressBar) findViewByIdCached(R.id.progress_loading);
                        ViewExtensionsKt.visibleOrGone(progressLoading, newValue);
                    }
                }
            };
            errorCode = new ObservableProperty<ResponseStatus>(ResponseStatus.SUCCESS) {
                @Override
                protected void afterChange(KProperty<?> property, ResponseStatus oldValue, ResponseStatus newValue) {
                    if (isAdded()) {
                        // afterChange runs after the new value is stored, so getErrorCode() here
                        // returns newValue. ERROR and EMPTY each show the error group with their
                        // own message, and every other value, including the initial SUCCESS, hides
                        // it.
                        switch (getErrorCode()) {
                            case ERROR: {
                                Group groupError = (Group) findViewByIdCached(R.id.group_error);
                                groupError.setVisibility(View.VISIBLE);
                                TextView textViewError = (TextView) findViewByIdCached(R.id.textView_error_1);
                                textViewError.setText("에러가 발생했습니다");
                                break;
                            }
                            case EMPTY: {
                                Group groupError = (Group) findViewByIdCached(R.id.group_error);
                                groupError.setVisibility(View.VISIBLE);
                                TextView textViewError = (TextView) findViewByIdCached(R.id.textView_error_1);
                                textViewError.setText("항목이 없습니다");
                                break;
                            }
                            default: {
                                Group groupError = (Group) findViewByIdCached(R.id.group_error);
                                groupError.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                }
            };
        }

        public final ResponseStatus getErrorCode() {
            return errorCode.getValue(this, viewStateProperties[1]);
        }

        public final void setErrorCode(ResponseStatus value) {
            // Every set triggers afterChange, even when the value is unchanged, so setting SUCCESS
            // again hides the error group again.
            errorCode.setValue(this, viewStateProperties[1], value);
        }

        public final void setLoadingVisible(boolean isVisible) {
            // There is no getter for loading visibility; callers only write it, and the value
            // drives the progress bar through afterChange.
            isLoadingVisible.setValue(this, viewStateProperties[0], isVisible);
        }
    }

    private static final class StationClickHandler extends Lambda implements Function1 {
        static final StationClickHandler INSTANCE = new StationClickHandler();

        StationClickHandler() {
            super(1);
        }

        /**
         * Opens the info fragment for the tapped station, passing its id under the key
         * "MyBroadcastingFragment.KEY_STATION_ID". It then sets StationCallback as the user click
         * listener on that fragment's companion, so a later click there opens the station's menu
         * fragment.
         */
        public final void onClick(MyBroadcastingListAdapter_sd.Data item) {
            MenuBroadcastFragment2.FragmentNavigator navigator = MenuBroadcastFragment2.Companion.getNavigator();
            com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment fragment = new com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("MyBroadcastingFragment.KEY_STATION_ID", item.getStation_Category_User().getId());
            fragment.setArguments(bundle);
            navigator.showFragment(fragment, false);
            com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment.Companion.setUserClickListener(StationCallback.INSTANCE);
        }

        @Override
        public Object invoke(Object o) {
            // The adapter passes Data items; an argument of any other type fails with
            // ClassCastException.
            onClick((MyBroadcastingListAdapter_sd.Data) o);
            return Unit.INSTANCE;
        }
    }

    private static final class StationCallback extends Lambda implements Function1 {
        static final StationCallback INSTANCE = new StationCallback();

        StationCallback() {
            super(1);
        }

        public final void onStation(long stationId) {
            MenuBroadcastFragment2.Companion.getNavigator().showFragment(MenuBroadcastFragment.Companion.newInstance(stationId), false);
        }

        @Override
        public Object invoke(Object o) {
            // Accepts any boxed Number and takes its long value, so an Integer id of 42 becomes
            // 42L.
            onStation(((Number) o).longValue());
            return Unit.INSTANCE;
        }
    }

    // Builds the list header holding the bold title text
    private static final class TitleHeaderBuilder extends Lambda implements Function1 {
        static final TitleHeaderBuilder INSTANCE = new TitleHeaderBuilder();

        TitleHeaderBuilder() {
            super(1);
        }

        /**
         * Builds a ConstraintLayout with 6dp of bottom padding, holding one full-width TextView: a
         * 23dp bold black title with 21dp left, 2dp top and 12dp bottom padding. dip converts to
         * pixels by screen density, so at density 2.0 the left padding becomes 42 pixels.
         */
        public final void build(AnkoContext<? extends Fragment> receiver) {
            Function1<Context, _ConstraintLayout> layoutFactory = org.jetbrains.anko.constraint.layout.$$Anko$Factories$ConstraintLayoutViewGroup.INSTANCE.getCONSTRAINT_LAYOUT();
            AnkoInternals internals = AnkoInternals.INSTANCE;
            View layoutView = layoutFactory.invoke(internals.wrapContextIfNeeded(internals.getContext(receiver), 0));
            _ConstraintLayout layout = (_ConstraintLayout) layoutView;
            CustomViewPropertiesKt.setBottomPadding(layout, DimensionsKt.dip(layout.getContext(), 6));
            Function1<Context, TextView> textViewFactory = org.jetbrains.anko.$$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW();
            AnkoInternals textInternals = AnkoInternals.INSTANCE;
            View textView = textViewFactory.invoke(textInternals.wrapContextIfNeeded(textInternals.getContext(layout), 0));
            TextView title = (TextView) textView;
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            CustomViewPropertiesKt.setLeftPadding(title, DimensionsKt.dip(title.getContext(), 21));
            CustomViewPropertiesKt.setTopPadding(title, DimensionsKt.dip(title.getContext(), 2));
            CustomViewPropertiesKt.setBottomPadding(title, DimensionsKt.dip(title.getContext(), 12));
            CustomViewPropertiesKt.setTextColorResource(title, R.color.black);
            title.setText("내 방송");
            AnkoInternals.INSTANCE.addView(layout, textView);
            title.setLayoutParams(new ConstraintLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
            title.getId();
            // Adding the finished layout to the AnkoContext makes it that context's view, which
            // setupRecyclerView then takes with getView().
            AnkoInternals.INSTANCE.addView(receiver, layoutView);
        }

        @Override
        public Object invoke(Object o) {
            build((AnkoContext) o);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the superclass teardown, so views are looked up afresh in
        // the next view created for this fragment.
        clearViews();
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's root view and caches
     * the result. Before a view exists, or after it is gone, getView() is null and this returns
     * null without caching. An id that is missing from the layout caches null, so it is searched
     * for again on every call.
     */
    public View findViewByIdCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViews() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
