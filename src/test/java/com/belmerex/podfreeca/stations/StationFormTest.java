/*
 * Robolectric test that creates a station through the registration form, starting from the
 * broadcast tab's "my stations" list and ending with the server. The tap on the new-station row
 * only records an intent, so the test takes that intent from MainActivity's shadow and builds
 * RegisterEditBroadcastingActivity itself. It fills the name and intro, picks a category with
 * pick, and returns an image as the gallery's result. It then registers and reads user 3's
 * stations from the server through Screens.get. pick expects the select dialog to be opened by an
 * earlier tap.
 */
package com.belmerex.podfreeca.stations;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting.RegisterEditBroadcastingActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StationFormTest {
    @Before
    public void setUp() {
        TestSupport.start();
    }

    @Test
    public void ajCreatesStationWithCategoryTitleIntroAndImage() {
        TestSupport.login("code-park");
        MainActivity main = TestSupport.startMain();
        Screens.tap(main.findViewById(ViewIds.view_broadcast));
        MenuBroadcastFragment tab = main.getBroadcastFragment();
        ((TabLayout) tab.getView().findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        Screens.tap(Screens.rowWith(tab.getView().findViewById(ViewIds.recyclerView_myBroad), "새 방송 만들기"));
        // getNextStartedActivity gives only the intent; Robolectric's setup() runs create, start
        // and resume so the form's views exist.
        Intent started = shadowOf(main).getNextStartedActivity();
        RegisterEditBroadcastingActivity form = Robolectric.buildActivity(RegisterEditBroadcastingActivity.class, started).setup().get();

        ((EditText) form.findViewById(ViewIds.editText_broadcastingName)).setText("새벽 라디오");
        ((EditText) form.findViewById(ViewIds.editText_broadcastingSaying)).setText("밤을 위한 음악");
        Screens.tap(form.findViewById(ViewIds.textView_categorySelector));
        // pick opens nothing itself; the category selector tap above must already have put up the
        // SelectListDialog.
        pick(form, "음악");

        // Storage permissions are granted before the thumbnail tap so that the tap can start the
        // picker, whose intent the next line reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(form.findViewById(ViewIds.imageView_thumb));
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/77");
        // The content resolver shadow answers this URI with these few bytes, so opening the picked
        // image succeeds.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // receiveResult passes RESULT_OK and the URI to the form with the request code of the
        // recorded gallery intent, as a user's pick would.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // settle runs any work posted after the result before the register tap.
        Screens.settle();

        Screens.tap(form.findViewById(ViewIds.textView_register));
        // The form finishing marks the end of the save, so the server read below comes after it.
        TestSupport.waitFor(form::isFinishing);
        String stations = Screens.get("/users/3/stations", "token-user");
        assertTrue(stations, stations.contains("\"title\":\"새벽 라디오\"") && stations.contains("\"intro\":\"밤을 위한 음악\""));
        // Category 13 must be what the server stores for the picked entry, and a "/files/" path in
        // the response ties an uploaded thumbnail to the station.
        assertTrue(stations, stations.contains("\"category_id\":13") && stations.contains("/files/"));
    }

    /** Picks the entry with this label in the open select dialog and confirms it. */
    static void pick(Activity activity, String label) {
        // The cast holds only for a support FragmentActivity, which the form is.
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
        // The dialog is found by its tag, and the wait covers the fragment transaction that the
        // selector tap started.
        TestSupport.waitFor(() -> fm.findFragmentByTag("SelectListDialog") != null);
        View dialog = ((DialogFragment) fm.findFragmentByTag("SelectListDialog")).getView();
        // The tap goes to the row's view_back child, not to the row; choosing alone does not close
        // the dialog, so the OK tap confirms it.
        Screens.tap(Screens.rowWith(dialog.findViewById(ViewIds.recyclerView), label).findViewById(ViewIds.view_back));
        Screens.tap(dialog.findViewById(ViewIds.textView_ok));
    }
}
