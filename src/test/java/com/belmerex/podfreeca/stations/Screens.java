package com.belmerex.podfreeca.stations;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app._common.dialog.BottomSelectDialog;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** Reaches the station screens from the app's start as a user does, and reads what they show. */
final class Screens {
    private Screens() {
    }

    /** Signs in, opens the main screen and taps a station banner on the home tab. */
    static BroadcastingFragment listenerStation(String code, long stationId) {
        TestSupport.login(code);
        MainActivity main = TestSupport.startMain();
        main.getHomeFragment().getAdapter().getBannerIdClickListener().invoke(stationId);
        BroadcastingFragment page = fragment(main, BroadcastingFragment.class);
        settle();
        TestSupport.waitFor(() -> page.getView() != null && page.getAdapter().getItems().size() > 0);
        return page;
    }

    /** Signs in as an AJ, opens the broadcast tab, its "my stations" tab, and taps the station's row. */
    static MyBroadcastingFragment ownStation(String code, String title) {
        TestSupport.login(code);
        MainActivity main = TestSupport.startMain();
        main.findViewById(ViewIds.view_broadcast).performClick();
        TestSupport.waitFor(() -> main.getBroadcastFragment() != null && main.getBroadcastFragment().getView() != null);
        MenuBroadcastFragment tab = main.getBroadcastFragment();
        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        RecyclerView list = tab.getView().findViewById(ViewIds.recyclerView_myBroad);
        tap(rowWith(list, title));
        MyBroadcastingFragment page = fragment(main, MyBroadcastingFragment.class);
        TestSupport.waitFor(() -> page.getView() != null && !page.getViewModel().isLoadingVisible()
                && title.equals(page.getViewModel().getStationCategoryUser().getTitle()));
        return page;
    }

    /** Taps the entry with this label in the open bottom sheet. */
    static void pickInSheet(android.support.v4.app.FragmentManager fm, String label) {
        TestSupport.waitFor(() -> fm.getFragments().stream().anyMatch(f -> f instanceof BottomSelectDialog && f.getView() != null));
        BottomSelectDialog sheet = (BottomSelectDialog) fm.getFragments().stream().filter(f -> f instanceof BottomSelectDialog).findFirst().get();
        tap(rowWith(sheet.getView().findViewById(ViewIds.rv_content), label));
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        TestSupport.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Lays the list out on a tall screen and returns the first row showing this text. */
    static View rowWith(RecyclerView list, String text) {
        TestSupport.waitFor(() -> {
            layout(list);
            return row(list, text) != null;
        });
        layout(list);
        return row(list, text);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    /** Taps, then lets the app's short delays pass. */
    static void tap(View view) {
        TestSupport.tap(view);
        settle();
    }

    static void settle() {
        TestSupport.waitFor(() -> true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> true);
    }

    /** What the server now holds: a GET as the seed user with this token. */
    static String get(String path, String token) {
        return call("GET", path, token);
    }

    /** A session token for the seed user with this code (a new user for an unknown code). */
    static String token(String code) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"token\":\"([^\"]+)\"").matcher(call("POST", "/users?code=" + code, ""));
        assertTrue(m.find());
        return m.group(1);
    }

    /** The id of the object in this JSON whose title is given (new rows hold the id after their fields). */
    static String idOf(String json, String title) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"title\":\"" + title + "\"[^{}]*?\"id\":(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }

    static String call(String method, String path, String token) {
        String[] out = new String[1];
        TestSupport.inBackground(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("podfreeca.api.url") + path.substring(1)).openConnection();
                c.setRequestMethod(method);
                c.setRequestProperty("X-PODFREECA-TOKEN", token);
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                    out[0] = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return out[0];
    }
}
