package com.belmerex.podfreeca.broadcast;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import app.resource.ViewIds;


import static org.robolectric.Shadows.shadowOf;

/** Opens the broadcast tab as a user does and reads or taps what its lists show. */
final class Tab {
    private Tab() {
    }

    /** Signs in with the seed code (none: signed out), opens the main screen and taps the broadcast tab. */
    static MenuBroadcastFragment open(String code) {
        if (code != null) {
            TestSupport.login(code);
        }
        MainActivity main = TestSupport.startMain();
        main.findViewById(ViewIds.view_broadcast).performClick();
        TestSupport.waitFor(() -> true);
        return main.getBroadcastFragment();
    }

    /** The row at this adapter position, once the list holds more than that many rows. */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The class name of the next screen this activity starts, once it has started one. */
    static String started(android.app.Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void tap(View view) {
        TestSupport.tap(view);
    }

    /** Picks the entry with this label in the open select dialog and confirms it. */
    static void pick(MainActivity main, String label) {
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectListDialog") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SelectListDialog")).getView();
        RecyclerView list = dialog.findViewById(ViewIds.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = row(dialog, ViewIds.recyclerView, i);
            if (TestSupport.texts(item).contains(label)) {
                tap(item.findViewById(ViewIds.view_back));
            }
        }
        tap(dialog.findViewById(ViewIds.textView_ok));
    }

}
