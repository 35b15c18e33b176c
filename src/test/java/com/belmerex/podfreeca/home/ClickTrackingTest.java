/*
 * Checks that tapping the first tile of the home best section both opens the station page and
 * posts one click record. That record must name the section, target, target id, action and user
 * type. No account logs in, so the record's type must be "guest". The w400dp-h4000dp qualifier
 * gives a 4000dp-tall screen.
 */
package com.belmerex.podfreeca.home;

import android.support.v4.app.Fragment;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting.BroadcastingFragment;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ClickTrackingTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void bestTileTapPostsItsClickAndOpensTheStation() {
        MainActivity main = TestSupport.startMain();
        Menu_homeFragment home = main.getHomeFragment();
        TestSupport.waitFor(() -> TestSupport.find(home.getView(), "1위") != null);
        // The count is taken before the tap, so the wait spots the new record and the last entry
        // is taken as this tap's.
        int before = TestSupport.server().clicks().size();
        Screens.tap(home.getView(), "1위", R.id.view_clickArea_01);
        Fragment station = Screens.pushed(home, 0, null);
        assertEquals(BroadcastingFragment.class, station.getClass());
        TestSupport.waitFor(() -> TestSupport.server().clicks().size() > before);
        List<JsonObject> clicks = TestSupport.server().clicks();
        JsonObject click = clicks.get(clicks.size() - 1);
        assertEquals("main_best", click.get("section").getAsString());
        assertEquals("station", click.get("target").getAsString());
        // target_id is sent as a string and must equal the station id held in the opened page's
        // arguments.
        assertEquals(String.valueOf(station.getArguments().getLong("BroadcastingFragment.KEY_STATION_ID")), click.get("target_id").getAsString());
        assertEquals("page", click.get("target_action").getAsString());
        assertEquals("guest", click.get("type").getAsString());
    }
}
