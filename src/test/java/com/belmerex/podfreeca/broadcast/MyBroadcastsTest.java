/*
 * Checks the AJ's own stations tab. Each station row shows its title, the header's add action
 * starts the register screen, and the saved-station callback refills the list. Tapping a station
 * pushes the owner's station page. row maps a station id to its adapter position, adding 1 for the
 * header at position 0, so stations 1 and 2 are found wherever they sort.
 */
package com.belmerex.podfreeca.broadcast;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastsTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void listsOwnStations_addOpensRegisterAndReloads_stationOpensOwnerPage() {
        MenuBroadcastFragment tab = Tab.open("code-aj");
        View view = tab.getView();
        ((TabLayout) view.findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        // Both stations must be listed before rows are read; while either is missing, row returns
        // -1 and the wait keeps going.
        TestSupport.waitFor(() -> row(tab, 1) > 0 && row(tab, 2) > 0);
        // The row's texts must include the title of the adapter item at position minus one, which
        // is the header offset.
        assertTrue(TestSupport.texts(Tab.row(view, ViewIds.recyclerView_myBroad, row(tab, 1))).contains(tab.getMyBroadAdapter().getItems().get(row(tab, 1) - 1).getStation_Category_User().getTitle()));

        Tab.tap(Tab.row(view, ViewIds.recyclerView_myBroad, 0).findViewById(ViewIds.textView_newBroad));
        assertEquals(RegisterEditBroadcastingActivity.class.getName(), Tab.started(tab.getActivity()));
        // Emptying the adapter first means the next wait can pass only once the callback has
        // reloaded the stations.
        tab.getMyBroadAdapter().setItems(new ArrayList<>());
        RegisterEditBroadcastingActivity.Companion.getOnStationChanged().invoke(); // as the register screen does once saved
        TestSupport.waitFor(() -> row(tab, 1) > 0 && row(tab, 2) > 0);

        // Tapping station 1's row pushes MyBroadcastingFragment carrying that id as a long
        // argument.
        Tab.tap(Tab.row(view, ViewIds.recyclerView_myBroad, row(tab, 1)));
        MyBroadcastingFragment owner = (MyBroadcastingFragment) tab.getViewModel().getBackStack().peek();
        assertEquals(1L, owner.getArguments().getLong("MyBroadcastingFragment.KEY_STATION_ID"));
    }

    /** The adapter position of the station with this id (after the header), or -1. */
    private static int row(MenuBroadcastFragment tab, long stationId) {
        for (int i = 0; i < tab.getMyBroadAdapter().getItems().size(); i++) {
            if (tab.getMyBroadAdapter().getItems().get(i).getStation_Category_User().getId() == stationId) {
                // The item index plus one gives the adapter position; for example, the first item
                // sits at position 1 below the header.
                return i + 1;
            }
        }
        return -1;
    }
}
