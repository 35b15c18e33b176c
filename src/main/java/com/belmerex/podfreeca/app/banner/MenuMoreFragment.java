/*
 * Runs the "more" settings tab as a fragment that shows a vertical list backed by SettingsAdapter,
 * with a built header on top. List clicks, switch toggles, login taps and pull-to-refresh are
 * routed to a SettingPresenter that is built with this fragment itself. The inner ViewModel and
 * public hooks such as stopRefreshing, showLoading and refreshAfterLogout are the entry points for
 * updating the screen. Detail screens opened from the list are added over the tab and tracked on
 * the ViewModel's fragment stack, which notifyResult unwinds one entry per call. Child views are
 * looked up through a per-view cache.
 */
package com.belmerex.podfreeca.app.banner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.setting.SettingsAdapter;
import com.belmerex.podfreeca.app.setting.model.SettingItemData;
import com.belmerex.podfreeca.app.setting.model.SettingSwitchData;
import com.belmerex.podfreeca.app.faq.FaqFragment;
import com.belmerex.podfreeca.app.notice.NoticeFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.webview.WebViewActivity;
import com.belmerex.podfreeca.model.auth.AuthPreferences;
import com.belmerex.podfreeca.util.ViewExtensionsKt;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.support.v4.SupportContextUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import app.resource.ViewIds;
import app.prefs.AppPrefs;
import app.BaseFragment;

public final class MenuMoreFragment extends BaseFragment {
    /**
     * Maps view ids to views found under the root view, filled lazily by getChildView.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Each lazy value is created on first access; the presenter receives this fragment when it is
     * created.
     */
    private final Lazy<SettingPresenter> presenterLazy;
    private final Lazy<ViewModel> viewModelLazy;
    /**
     * The adapter captures getActivity() when first read, which happens in setupRecyclerView
     * during onViewCreated, after the fragment is attached.
     */
    private final Lazy<SettingsAdapter> adapterLazy;

    public MenuMoreFragment() {
        presenterLazy = LazyKt.lazy(() -> new SettingPresenter(this));
        viewModelLazy = LazyKt.lazy(() -> new ViewModel());
        adapterLazy = LazyKt.lazy(() -> new SettingsAdapter(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; the framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_menu_more, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info reloads on every resume, so it refreshes after returning from another screen
        // even without a callback. The menu list loads once per view, in onViewCreated.
        this.getPresenter().loadUserInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is set up first so the adapter is attached to the RecyclerView before listeners
        // are bound and items are loaded into it.
        this.setupRecyclerView();
        this.bindListeners();
        this.getPresenter().loadMenuItems();
    }

    private final void bindListeners() {
        this.getAdapter().setOnMyInfoClickListener(() -> {
            // Opens the account page outside the app through an implicit view intent.
            // startActivity throws ActivityNotFoundException if no app can handle it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("http://m.afreecatv.com/#/myinfo"));
            startActivity(intent);
            return Unit.INSTANCE;
        });
        this.getAdapter().setOnLoginClickListener(() -> {
            // Reload once the login page reports back.
            WebViewActivity.Companion.start(getActivity(), () -> {
                reloadData();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Rows pass their data id to handleMenuItem, which acts on ids 3 through 9.
        this.getAdapter().setOnItemClickListener(item -> {
            handleMenuItem(item.getData().getId());
            return Unit.INSTANCE;
        });
        this.getAdapter().setCashUpListener(() -> {
            // Top-up page in the browser; the balance reloads when a later web page closes.
            WebViewActivity.Companion.openLoginTransfer(requireActivity(), () -> {
                reloadData();
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Switch rows are routed by their switch type, not their row id; see updateItemState.
        this.getAdapter().setOnSwitchChangeListener((data, checked) -> {
            updateItemState(data, checked);
            return Unit.INSTANCE;
        });
        // Pull-to-refresh reloads both the menu and the user info. reloadData leaves the spinner
        // running until stopRefreshing is called.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.getChildView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(() -> {
            reloadData();
            return Unit.INSTANCE;
        }));
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.getChildView(ViewIds.recyclerView);
        FragmentActivity activity = this.requireActivity();
        // Top padding is cleared to 0 dp while a top margin of 50 is set through ViewExtensionsKt.
        // Every lookup goes through the view cache, so these calls all reach the same
        // RecyclerView.
        CustomViewPropertiesKt.setTopPadding(recyclerView, DimensionsKt.dip(activity, 0));
        RecyclerView marginView = (RecyclerView) this.getChildView(ViewIds.recyclerView);
        ViewExtensionsKt.topMargin(marginView, 50);
        ((RecyclerView) this.getChildView(ViewIds.recyclerView)).addOnScrollListener(new MoreScrollListener());
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), 1, false);
        RecyclerView managedView = (RecyclerView) this.getChildView(ViewIds.recyclerView);
        managedView.setLayoutManager(layoutManager);
        RecyclerView adapterView = (RecyclerView) this.getChildView(ViewIds.recyclerView);
        adapterView.setAdapter(this.getAdapter());
        // The header built by MoreButtonBuilder is added to the adapter only after the adapter is
        // attached to the list.
        this.getAdapter().addHeaderView(SupportContextUtilsKt.UI(this, MoreButtonBuilder.INSTANCE).getView());
    }

    /**
     * With detail screens open, the top one is popped from the stack and removed in its own
     * transaction. The back button stays visible only if more screens remain, and the callback
     * gets false. With an empty stack the callback gets true. For example, with Notice then FAQ
     * open, one call removes FAQ, keeps the back button and passes false.
     */
    @Override
    public void notifyResult(Function1<? super Boolean, Unit> callback) {
        if (!this.getViewModel().getFragmentStack().isEmpty()) {
            this.getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_right)
                    .remove(this.getViewModel().getFragmentStack().pop())
                    .commitAllowingStateLoss();
            MainActivity.Companion.getViewModel().setShowBackButton(!this.getViewModel().getFragmentStack().isEmpty());
            callback.invoke(false);
        } else {
            callback.invoke(true);
        }
    }

    /**
     * Switch type 1 changes the Wi-Fi-only setting and type 2 changes push. Other types, and any
     * call made while the fragment is detached, are ignored.
     */
    private final void updateItemState(SettingItemData data, boolean checked) {
        if (!this.isAdded()) {
            return;
        }
        SettingSwitchData switchData = data.getSwitchData();
        switch (switchData.getType()) {
            case 1:
                this.getPresenter().changeWifiOnly(checked);
                break;
            case 2:
                this.getPresenter().changePush(checked);
                break;
            default:
                break;
        }
    }

    /**
     * Turns off the swipe spinner, and does nothing when detached.
     */
    public final void stopRefreshing() {
        if (!this.isAdded()) {
            return;
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.getChildView(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void scrollToTop() {
        if (!this.isAdded()) {
            return;
        }
        ((RecyclerView) this.getChildView(ViewIds.recyclerView)).scrollToPosition(0);
    }

    /**
     * True once computeVerticalScrollOffset reports at least 192, so 192 counts as past and 191
     * does not. False when the fragment is detached.
     */
    public final boolean isScrolledPastThreshold() {
        if (!this.isAdded()) {
            return false;
        }
        return ((RecyclerView) this.getChildView(ViewIds.recyclerView)).computeVerticalScrollOffset() >= 192;
    }

    @Override
    public String getFragmentTag() {
        return getScreenTag();
    }

    public String getScreenTag() {
        return "Menu_moreFragment";
    }

    /**
     * Row ids: 3 calls confirmClearCache, 4 and 5 add the notice and FAQ screens on top without
     * replacing anything, and 6 and 7 open fixed web pages with no callback. 8 is login or logout,
     * and 9 calls sendFeedbackEmail. Any other id does nothing.
     */
    private final void handleMenuItem(int menuId) {
        switch (menuId) {
            case 3:
                this.getPresenter().confirmClearCache();
                break;
            case 4:
                this.getViewModel().pushFragment(new NoticeFragment(), false);
                break;
            case 5:
                this.getViewModel().pushFragment(new FaqFragment(), false);
                break;
            case 6:
                WebViewActivity.Companion.openUrl(requireActivity(), "https://www.service.example/terms", null);
                break;
            case 7:
                WebViewActivity.Companion.openUrl(requireActivity(), "https://www.service.example/privacy", null);
                break;
            case 8:
                // Id 8 is a toggle: log out when logged in, otherwise open the login page. This
                // path passes a reload callback.
                if (AuthPreferences.INSTANCE.isLoggedIn()) {
                    this.getPresenter().logout();
                    break;
                }
                WebViewActivity.Companion.start(getActivity(), () -> {
                    reloadData();
                    return Unit.INSTANCE;
                });
                break;
            case 9:
                this.getPresenter().sendFeedbackEmail();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the cached view for an id and searches the root view on a miss. It returns null
     * without caching when the fragment has no view. A search that finds nothing stores null, so
     * the next call searches again.
     */
    public View getChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shared by swipe refresh, the login callbacks and refreshAfterLogout.
     */
    public final void reloadData() {
        this.getPresenter().loadMenuItems();
        this.getPresenter().loadUserInfo();
    }

    public final void showLoading() {
        showLoadingDialog();
    }

    /**
     * Redraws every row from the adapter's current items without diffing.
     */
    public final void notifyItemsChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Closes the dialog opened by showLoading, then reloads so the screen matches the logged-out
     * state.
     */
    public final void refreshAfterLogout() {
        dismissLoadingDialog();
        reloadData();
    }

    public void clearViews() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final SettingsAdapter getAdapter() {
        return adapterLazy.getValue();
    }

    public final SettingPresenter getPresenter() {
        return presenterLazy.getValue();
    }

    public final ViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Without clearing, getChildView would
        // return them after the view is recreated.
        clearViews();
    }

    /**
     * Each setter stores its value through an ObservableProperty whose afterChange copies it into
     * the adapter, so writing here updates the list. afterChange runs on every set, even when the
     * value is unchanged. It does not run for the initial values, so the adapter never receives
     * those from here. The ViewModel also owns the stack of detail fragments opened over the tab.
     */
    public final class ViewModel {
        private final KProperty<?>[] delegatedProperties;
        private final ReadWriteProperty<Object, ArrayList<SettingItemData>> menuMoreItemListDelegate;
        private Stack<BaseFragment> fragmentStack;
        private final ReadWriteProperty<Object, Integer> cashDelegate;
        private final ReadWriteProperty<Object, String> userNameDelegate;
        private final ReadWriteProperty<Object, Boolean> isPushDelegate;
        private final ReadWriteProperty<Object, Boolean> isWifiOnlyDelegate;

        public ViewModel() {
            // Property references handed to the delegates: index 0 is the list, 1 cash, 2 user
            // name, 3 push and 4 Wi-Fi-only. Each setter below must pass its matching index.
            KProperty<?>[] properties = new KProperty<?>[5];
            properties[0] = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModel.class),
                    "menu_moreItemList", "getMenu_moreItemList()Ljava/util/ArrayList;");
            properties[1] = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModel.class),
                    "cash", "getCash()I");
            properties[2] = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModel.class),
                    "userName", "getUserName()Ljava/lang/String;");
            properties[3] = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModel.class),
                    "isPush", "isPush()Z");
            properties[4] = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModel.class),
                    "isWifiOnly", "isWifiOnly()Z");
            delegatedProperties = properties;

            ArrayList<SettingItemData> initialList = new ArrayList<>();
            this.menuMoreItemListDelegate = new ObservableProperty<ArrayList<SettingItemData>>(initialList) {
                @Override
                protected void afterChange(KProperty<?> property, ArrayList<SettingItemData> oldValue,
                        ArrayList<SettingItemData> newValue) {
                    getAdapter().setItems(newValue);
                }
            };
            this.fragmentStack = new Stack<>();
            this.cashDelegate = new ObservableProperty<Integer>(0) {
                @Override
                protected void afterChange(KProperty<?> property, Integer oldValue, Integer newValue) {
                    getAdapter().setCash(newValue);
                }
            };
            this.userNameDelegate = new ObservableProperty<String>("") {
                @Override
                protected void afterChange(KProperty<?> property, String oldValue, String newValue) {
                    getAdapter().setUserName(newValue);
                }
            };
            this.isPushDelegate = new ObservableProperty<Boolean>(false) {
                @Override
                protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                    getAdapter().setPush(newValue);
                }
            };
            this.isWifiOnlyDelegate = new ObservableProperty<Boolean>(false) {
                @Override
                protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
                    getAdapter().setWifiOnly(newValue);
                    // Wi-Fi-only is the one value also written to AppPrefs on each change.
                    AppPrefs.instance.setWifiOnly(newValue);
                }
            };
        }

        public final Stack<BaseFragment> getFragmentStack() {
            return this.fragmentStack;
        }

        /**
         * Shows a detail screen in the detail container and records it on the stack for
         * notifyResult. With clearFragment true it replaces the container's content; with false it
         * adds on top, which is how handleMenuItem always calls it. When the fragment is detached
         * it returns early and leaves the back-button flag untouched.
         */
        public final void pushFragment(BaseFragment fragment, boolean clearFragment) {
            if (!MenuMoreFragment.this.isAdded()) {
                return;
            }
            MainActivity.Companion.getViewModel().setShowBackButton(true);
            this.fragmentStack.push(fragment);
            FragmentTransaction fragmentTransaction = MenuMoreFragment.this.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right,
                            R.anim.slide_in_right, R.anim.slide_out_right);
            if (clearFragment) {
                fragmentTransaction.replace(R.id.frameLayout_detail_more_tab, fragment);
            } else {
                fragmentTransaction.add(R.id.frameLayout_detail_more_tab, fragment);
            }
            // commitAllowingStateLoss lets the push go through after the activity has saved its
            // state, though the transaction can then be lost on restore.
            fragmentTransaction.addToBackStack(null).commitAllowingStateLoss();
        }

        public final void setCash(int cash) {
            this.cashDelegate.setValue(this, delegatedProperties[1], cash);
        }

        /**
         * setBalloon, setNickname and setMenuItemList are aliases that forward to setCash,
         * setUserName and setMenu_moreItemList.
         */
        public final void setBalloon(int cash) {
            setCash(cash);
        }

        public final void setNickname(String nickname) {
            setUserName(nickname);
        }

        public final void setMenuItemList(ArrayList<SettingItemData> list) {
            setMenu_moreItemList(list);
        }

        public final void setUserName(String userName) {
            this.userNameDelegate.setValue(this, delegatedProperties[2], userName);
        }

        public final void setMenu_moreItemList(ArrayList<SettingItemData> list) {
            this.menuMoreItemListDelegate.setValue(this, delegatedProperties[0], list);
        }

        public final void setPush(boolean push) {
            this.isPushDelegate.setValue(this, delegatedProperties[3], push);
        }

        public final void setWifiOnly(boolean wifiOnly) {
            this.isWifiOnlyDelegate.setValue(this, delegatedProperties[4], wifiOnly);
        }
    }
}
