/*
 * Drives the settings menu of MenuMoreFragment: it builds the fixed list of menu rows, loads the
 * user and cash data into the fragment's view model, and reacts to switch and item actions. Server
 * calls go through ApiClient, and their results are handled by small Kotlin Lambda classes, some
 * nested here and some in their own files, which write into the same view model through getView().
 * Logout and the session-expired case both end in AuthPreferences.logout(true), the first after a
 * confirm dialog, the second after an error code from the cash request. The download and push
 * switches are sent to the server only when the user is logged in; otherwise the flag is forced
 * back to false.
 */
package com.belmerex.podfreeca.app.banner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._Application;
import com.belmerex.podfreeca.app.setting.SettingViewType;
import com.belmerex.podfreeca.app.setting.model.SettingData;
import com.belmerex.podfreeca.app.setting.model.SettingItemData;
import com.belmerex.podfreeca.app.setting.model.SettingSwitchData;
import com.belmerex.podfreeca.component.server.response.Cash;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.model.auth.AuthPreferences;
import com.belmerex.podfreeca.util.AsyncUtilKt;
import com.belmerex.podfreeca.util.SpanUtils;

import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;

public final class SettingPresenter {
    /**
     * Every callback reaches the fragment through this one reference, so all results land in the
     * same view model.
     */
    private final MenuMoreFragment view;

    public SettingPresenter(final MenuMoreFragment view) {
        super();
        this.view = view;
    }

    /**
     * Shows a confirm dialog; only a positive answer starts the chain that shows loading, calls
     * ApiClient.logout, clears local login state and then refreshes the screen.
     */
    public final void logout() {
        // The first line is drawn at full size, and the second line at 0.8 scale in a sub-text
        // colour.
        CharSequence msg = SpanUtils.concat(SpanUtils.span("로그아웃 ", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false), SpanUtils.span("\n팟프리카에서 로그아웃 됩니다", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        FragmentManager supportFragmentManager = this.view.getActivity().getSupportFragmentManager();

        // Receives the dialog's Boolean answer; a false answer does nothing, so the screen stays
        // as it was.
        final class LogoutConfirmHandler extends Lambda implements Function1 {
            public final void onConfirm(boolean confirmed) {
                if (confirmed) {
                    // The loading indicator is shown before the server call, and the refresh after
                    // logout is the next screen update this chain makes.
                    getView().showLoading();
                    final class LogoutAction extends Lambda implements Function0 {
                        @Override
                        public Object invoke() {
                            execute();
                            return Unit.INSTANCE;
                        }

                        /**
                         * Local login state is cleared first; the refresh is then posted, so the
                         * screen redraws after AuthPreferences already reports the user as logged
                         * out.
                         */
                        public final void execute() {
                            AuthPreferences.INSTANCE.logout(true);
                            final class RefreshAction extends Lambda implements Function0 {
                                @Override
                                public Object invoke() {
                                    execute();
                                    return Unit.INSTANCE;
                                }

                                public final void execute() {
                                    getView().refreshAfterLogout();
                                }

                                RefreshAction() {
                                    super(0);
                                }
                            }
                            // Refresh the screen one second after the local logout
                            AsyncUtilKt.postMainDelay(new RefreshAction(), 1000L, null);
                        }

                        LogoutAction() {
                            super(0);
                        }
                    }
                    // LogoutAction is handed to ApiClient.logout, so the local logout runs only
                    // through that callback.
                    ApiClient.INSTANCE.logout(new LogoutAction());
                }
            }

            @Override
            public Object invoke(Object confirmed) {
                onConfirm((Boolean) confirmed);
                return Unit.INSTANCE;
            }

            LogoutConfirmHandler() {
                super(1);
            }
        }

        // The handler is created per dialog, so each logout prompt has its own chain of nested
        // callbacks.
        dialog.show(supportFragmentManager, new LogoutConfirmHandler());
    }

    public final MenuMoreFragment getView() {
        return view;
    }

    public final void loadMenuItems() {
        showSettingItems();
    }

    /**
     * Thin entry point for the Wi-Fi switch; all checks live in setDownloadEnabled.
     */
    public final void changeWifiOnly(boolean enabled) {
        setDownloadEnabled(enabled);
    }

    /**
     * Thin entry point for the push switch; all checks live in setPushEnabled.
     */
    public final void changePush(boolean enabled) {
        setPushEnabled(enabled);
    }

    /**
     * Sends two independent requests, one for the user and one for cash, and each fills a
     * different part of the view model.
     */
    public final void loadUserInfo() {
        final class UserLoadHandler extends Lambda implements Function1 {
            public final void onUserLoaded(User user) {
                // A null user leaves nickname, push and Wi-Fi-only untouched.
                if (user == null) {
                    return;
                }
                String nickname = user.getNickname();
                // A user with no nickname throws here, so the push and Wi-Fi-only flags are not
                // updated either.
                if (nickname == null) {
                    throw new NullPointerException();
                }
                getView().getViewModel().setNickname(nickname);
                Boolean push = user.getPush();
                // A missing push or download value is treated as off, so null sets the switch to
                // false.
                getView().getViewModel().setPush(push != null ? push.booleanValue() : false);
                Boolean download = user.getDownload();
                getView().getViewModel().setWifiOnly(download != null ? download.booleanValue() : false);
            }

            @Override
            public Object invoke(Object user) {
                onUserLoaded((User) user);
                return Unit.INSTANCE;
            }

            UserLoadHandler() {
                super(1);
            }
        }
        // The user handler does not call notifyItemsChanged, so its values show up when the cash
        // handlers redraw the list.
        ApiClient.INSTANCE.fetchUser(new UserLoadHandler());

        final class CashLoadHandler extends Lambda implements Function1 {
            public final void onCashLoaded(Cash it) {
                String balloon = it.getBalloon();
                // The balloon count arrives as a string: "120" becomes 120, and null becomes 0; a
                // non-numeric string makes parseInt throw NumberFormatException.
                getView().getViewModel().setBalloon(balloon != null ? Integer.parseInt(balloon) : 0);
                // The list is redrawn and the refresh indicator stopped here and in the error
                // handler, so the refresh ends either way.
                getView().notifyItemsChanged();
                getView().stopRefreshing();
            }

            @Override
            public Object invoke(Object cash) {
                onCashLoaded((Cash) cash);
                return Unit.INSTANCE;
            }

            CashLoadHandler() {
                super(1);
            }
        }
        final class CashErrorHandler extends Lambda implements Function2 {
            @Override
            public Object invoke(Object res, Object error) {
                onCashError((ErrorRes) res, (Throwable) error);
                return Unit.INSTANCE;
            }

            public final void onCashError(ErrorRes res, Throwable error) {
                // On error the balloon count is reset to 0 before the list is redrawn.
                getView().getViewModel().setBalloon(0);
                getView().notifyItemsChanged();
                getView().stopRefreshing();
                Integer code;
                if (res != null) {
                    code = res.getCode();
                } else {
                    code = null;
                }
                // 90000: logged out after a long time without access
                if (code != null && code.intValue() == 90000) {
                    // Stops if the fragment is no longer attached, since the dialog needs its
                    // fragment manager.
                    if (!getView().isAdded()) {
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog();
                    // With no cancel button the dialog can only be confirmed, and
                    // FlagChangeHandler then logs out whatever answer it receives.
                    dialog.setCancelVisible(false);
                    dialog.setMessage(SpanUtils.concat(SpanUtils.span("장시간 미접속으로 로그아웃 되었습니다.", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false)));
                    FragmentManager fragmentManager = getView().getFragmentManager();
                    if (fragmentManager == null) {
                        throw new NullPointerException();
                    }
                    dialog.show(fragmentManager, FlagChangeHandler.INSTANCE);
                }
            }

            CashErrorHandler() {
                super(2);
            }
        }

        // CashIdentity passes the Cash value through unchanged before CashLoadHandler uses it.
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getCash(), CashIdentity.INSTANCE, new CashLoadHandler(), new CashErrorHandler(), null, 8, null);
    }

    /**
     * Rebuilds the whole menu from scratch on each call and replaces the view model's list, so the
     * row order here is the order shown.
     */
    public final void showSettingItems() {
        ArrayList<SettingItemData> list = new ArrayList<SettingItemData>();

        list.add(new SettingItemData(SettingViewType.PROFILE_INFO, null, null, false, 14, null));

        // The two switch rows use ids 1 and 2 and start off; loadUserInfo later writes the real
        // push and Wi-Fi-only values into the view model.
        list.add(new SettingItemData(SettingViewType.SETTING_ITEM_SWITCH, new SettingSwitchData(1, "Wi-Fi에서만 다운로드", false), null, false, 12, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM_SWITCH, new SettingSwitchData(2, "알림", false), null, false, 12, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(3, "임시 저장한 캐시 지우기", null, true), false, 10, null));

        // Several rows use id 0 with an empty title and no icon; they sit between the groups of
        // real items.
        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(0, "", null, false), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(9, "문의하기", Integer.valueOf(R.drawable.vc_inquire), false), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(4, "공지사항", Integer.valueOf(R.drawable.vc_setting_notice), true), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(5, "FAQ", Integer.valueOf(R.drawable.vc_setting_faq_ico), false), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(6, "이용약관", Integer.valueOf(R.drawable.vc_setting_usage_ico), false), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(7, "개인정보처리방침", Integer.valueOf(R.drawable.vc_setting_privacy), false), false, 10, null));

        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(0, "", null, false), false, 10, null));

        // The logout row gets the current login state as its flag, read once when the list is
        // built.
        list.add(new SettingItemData(SettingViewType.LOG_OUT, null, new SettingData(8, "", null, false), AuthPreferences.INSTANCE.isLoggedIn(), 2, null));

        list.add(new SettingItemData(SettingViewType.APP_INFO, null, null, false, 14, null));
        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(0, "", null, false), false, 10, null));
        list.add(new SettingItemData(SettingViewType.SETTING_ITEM, null, new SettingData(0, "", null, false), false, 10, null));

        this.view.getViewModel().setMenuItemList(list);
    }

    /**
     * Asks first, and only the positive button clears the cache; the negative button uses
     * NoOpClickListener.
     */
    public final void confirmClearCache() {
        new AlertDialog.Builder(this.view.getActivity())
                .setMessage("임시로 저장한 캐시를 지우시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        // A detached fragment has no context, so dir stays null and nothing is
                        // deleted, but the toast below is still shown.
                        final Context context = view.getContext();
                        File file;
                        if (context != null) {
                            file = context.getCacheDir();
                        } else {
                            file = null;
                        }
                        final File dir = file;
                        if (dir != null && dir.exists()) {
                            final String[] children = dir.list();

                            // Each top-level entry of the cache directory is removed separately so
                            // that one entry can be skipped.
                            for (final String dirName : children) {

                                // Everything except the "lib" entry is deleted
                                if (!"lib".equals(dirName)) {
                                    deleteRecursively(new File(dir, dirName));
                                }
                            }

                        }
                        // The application context is used for the toast, so it does not depend on
                        // the fragment still being attached.
                        final Toast toast = Toast.makeText(_Application.contextHolder.getAppContext(), "데이터 및 빠른 로딩을 위해 저장한 이미지나 오디오 등의 데이터가 삭제되었습니다", Toast.LENGTH_SHORT);

                        toast.show();
                    }
                })
                .setNegativeButton("취소", NoOpClickListener.INSTANCE)
                .show();
    }

    public final void sendFeedbackEmail() {
        Fragment fragment = this.view;
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the subject is
        // filled in ahead of time.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "help@support.example", (String) null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "문의하기");
        fragment.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * The view model is not changed before the request; when logged in, only the callbacks passed
     * to RetrofitModuleKt.on write the Wi-Fi-only flag.
     */
    public final void setDownloadEnabled(boolean enabled) {
        MenuMoreFragment view = this.view;
        // When logged out, no request is sent: the user sees a toast and the switch is forced to
        // false.
        if (!AuthPreferences.INSTANCE.isLoggedIn()) {
            final Toast toast = Toast.makeText(view.requireActivity(), "로그인이 필요합니다", Toast.LENGTH_SHORT);
            toast.show();

            view.getViewModel().setWifiOnly(false);
        } else {

            // DownloadStateApplier writes enabled, and DownloadStateReverter writes its opposite.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().updateDownloadOn(enabled), DownloadSyncNoOpHandler.INSTANCE, new DownloadStateApplier(view, enabled), new DownloadStateReverter(view, enabled), null, 8, null);

        }
    }

    /**
     * Same login check as setDownloadEnabled, but it also shows a toast for the chosen state
     * before the request is sent.
     */
    public final void setPushEnabled(boolean enabled) {
        MenuMoreFragment view = this.view;
        if (!AuthPreferences.INSTANCE.isLoggedIn()) {
            final Toast toast = Toast.makeText(view.requireActivity(), "로그인이 필요합니다", Toast.LENGTH_SHORT);
            toast.show();

            view.getViewModel().setPush(false);
        } else {
            Toast toast;
            // The toast text depends only on the requested value, not on the server's answer,
            // which arrives later.
            if (enabled) {
                toast = Toast.makeText(view.requireActivity(), "알림 설정이 완료 되었습니다.", Toast.LENGTH_SHORT);
                toast.show();

            } else {
                toast = Toast.makeText(view.requireActivity(), "알림 설정이 해제 되었습니다.", Toast.LENGTH_SHORT);
                toast.show();

            }

            // PushStateApplier writes enabled, and PushStateReverter writes !enabled, so the
            // server's answer decides the final switch position.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().updatePushOn(enabled), PushSyncNoOpHandler.INSTANCE, new PushStateApplier(view, enabled), new PushStateReverter(view, enabled), null, 8, null);

        }
    }

    /**
     * Returns true for a null file, and false if any file below it could not be deleted.
     */
    public final boolean deleteRecursively(final File file) {
        boolean res = true;
        if (file != null) {
            // Directories are walked but not deleted themselves; only non-directory entries are
            // removed.
            if (file.isDirectory()) {
                String[] children = file.list();
                int length = children.length;

                for (int i = 0; i < length; ++i) {
                    String child = children[i];
                    // The recursive call comes before && so every child is still visited after a
                    // failure; for children a (fails) and b, b is still deleted and the result is
                    // false.
                    res = deleteRecursively(new File(file, child)) && res;
                }
            } else {

                // File.delete returns false when the file is not removed, and that value becomes
                // the result.
                res = file.delete();
            }
        }
        return res;
    }

}
