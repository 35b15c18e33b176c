/*
 * Exercises the More tab of the main screen against the fake server: the profile row and balloon
 * balance, the Wi-Fi-only and push switches, the menu rows, and the FAQ and notice detail screens.
 * openMore and tap are static and also used by LoginTest and WebPageTest. Values to compare are
 * read straight from the server API through ApiClient, such as serverUser and the cash request, so
 * the tests assert what the server holds and not only what the screen shows.
 */
package com.belmerex.podfreeca.more;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.banner.MenuMoreFragment;
import com.belmerex.podfreeca.app.faq.FaqFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;
import com.belmerex.podfreeca.app.notice.NoticeFragment;
import com.belmerex.podfreeca.component.server.response.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import app.prefs.AppPrefs;
import kotlin.Unit;

import static com.belmerex.podfreeca.TestSupport.find;
import static com.belmerex.podfreeca.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab as a user opens it from the main screen. The tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MoreTabTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    /** Taps the More tab and returns its fragment once it is the shown tab. */
    static MenuMoreFragment openMore(MainActivity main) {
        // Clicks the bottom navigation's More item and waits until the view model reports the MORE
        // state before returning the fragment.
        main.findViewById(R.id.view_more).performClick();
        TestSupport.waitFor(() -> main.getViewModel().getState() == BottomNaviState.MORE);
        return main.getMoreFragment();
    }

    /** Taps the row (or its nearest tappable parent) that shows this label. */
    static void tap(View root, String label) {
        // find locates the view that shows the label; the assertion names the missing label when
        // there is none.
        View view = find(root, label);
        assertNotNull(label, view);
        View row = view;
        while (!row.hasOnClickListeners() && row.findViewById(R.id.view_switchClick) == null) row = (View) row.getParent();
        (row.hasOnClickListeners() ? row : row.findViewById(R.id.view_switchClick)).performClick();
        TestSupport.waitFor(() -> true);
    }

    /**
     * Fetches the user from the server and waits until the callback has stored it, so callers get
     * a synchronous result.
     */
    static User serverUser() {
        AtomicReference<User> user = new AtomicReference<>();
        ApiClient.fetchUser(u -> {
            user.set(u);
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> user.get() != null);
        return user.get();
    }

    @Test
    public void profileRowShowsNicknameAndBalloonsAndPullStops() throws Exception {
        TestSupport.login("code-user");
        // the balance the server holds for this user
        AtomicReference<String> balloons = new AtomicReference<>();
        // Asks the server for the cash balance through the same API the app uses, so the expected
        // text does not depend on what the screen shows.
        RetrofitModuleKt.on(ApiClient.getApi().getCash(), cash -> cash, cash -> {
            // %,d groups digits with the default locale's separator, so a balloon value of "12000"
            // becomes "별풍선 12,000개".
            balloons.set(String.format("별풍선 %,d개", Integer.parseInt(cash.getBalloon())));
            return Unit.INSTANCE;
        }, null, null, 0, null);
        TestSupport.waitFor(() -> balloons.get() != null);
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        TestSupport.waitFor(() -> texts(more.getView()).contains("이청취") && texts(more.getView()).contains(balloons.get()));
        // The profile row shows no "프로필 수정" entry.
        assertFalse(texts(more.getView()).contains("프로필 수정"));

        SwipeRefreshLayout swipe = more.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so the test reads the private
        // mListener by reflection and calls onRefresh itself, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must end with the spinner off and the balance still shown.
        TestSupport.waitFor(() -> !swipe.isRefreshing());
        assertTrue(texts(more.getView()).contains(balloons.get()));
    }

    @Test
    public void switchesSaveWifiOnlyAndPushOnTheServer() {
        TestSupport.login("code-park");
        // Reads the server's settings before any tap, so each wait below can detect that the value
        // flipped.
        User before = serverUser();
        MenuMoreFragment more = openMore(TestSupport.startMain());
        TestSupport.waitFor(() -> texts(more.getView()).contains("박AJ"));

        tap(more.getView(), "Wi-Fi에서만 다운로드");
        TestSupport.waitFor(() -> !before.getDownload().equals(serverUser().getDownload()));
        // The Wi-Fi-only preference saved on the device must match the new server value, the
        // opposite of the earlier one.
        assertEquals(!before.getDownload(), AppPrefs.instance.isWifiOnly());
        tap(more.getView(), "알림");
        TestSupport.waitFor(() -> !before.getPush().equals(serverUser().getPush()));
    }

    @Test
    public void switchesNeedLogin() {
        MenuMoreFragment more = openMore(TestSupport.startMain());
        tap(more.getView(), "알림");
        // Logged out, a switch tap only shows a toast and leaves the switch unchecked.
        assertEquals("로그인이 필요합니다", ShadowToast.getTextOfLatestToast());
        View row = (View) find(more.getView(), "알림").getParent();
        // The switch is looked up in the parent of the label view, the same row the tap reached.
        assertFalse(((android.widget.CompoundButton) row.findViewById(R.id.switchView)).isChecked());
    }

    @Test
    public void menuRowsOpenWhatTheySay() throws Exception {
        TestSupport.login("code-user");
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        TestSupport.waitFor(() -> texts(more.getView()).contains("이청취"));
        assertTrue(texts(more.getView()).contains("앱버전 1.9.9"));

        // An empty file in the cache directory must be gone after the clear-cache row is confirmed
        // in its AlertDialog.
        File cached = new File(main.getCacheDir(), "image.tmp");
        assertTrue(cached.createNewFile());
        tap(more.getView(), "임시 저장한 캐시 지우기");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertFalse(cached.exists());

        tap(more.getView(), "문의하기");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // "문의하기" opens a chooser that wraps a mailto intent.
        assertEquals("mailto", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());

        tap(more.getView(), "이용약관");
        // Terms and privacy open their pages as URLs; "충전하기" opens a URL containing the
        // login_transfer path.
        assertEquals("https://www.service.example/terms", shadowOf(main).getNextStartedActivity().getDataString());
        tap(more.getView(), "개인정보처리방침");
        assertEquals("https://www.service.example/privacy", shadowOf(main).getNextStartedActivity().getDataString());
        tap(more.getView(), "충전하기");
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/users/login_transfer"));

        tap(more.getView(), "공지사항");
        // Notices open as a fragment inside the More tab's detail frame, not as a new activity.
        Fragment notices = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_detail_more_tab);
        assertTrue(notices instanceof NoticeFragment);
        TestSupport.waitFor(() -> texts(notices.getView()).contains("서버 점검 안내"));
        // Back removes the notice fragment again.
        main.onBackPressed();
        TestSupport.waitFor(() -> !notices.isAdded());
    }

    @Test
    public void faqRowListsTheFaqs() {
        MainActivity main = TestSupport.startMain();
        MenuMoreFragment more = openMore(main);
        tap(more.getView(), "FAQ");
        // FAQ opens in the same detail frame and lists the entries it loads from the server.
        Fragment faq = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_detail_more_tab);
        assertTrue(faq instanceof FaqFragment);
        TestSupport.waitFor(() -> texts(faq.getView()).contains("별풍선은 어떻게 충전하나요?"));
    }
}
