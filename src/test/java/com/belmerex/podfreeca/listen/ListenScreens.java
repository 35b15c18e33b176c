package com.belmerex.podfreeca.listen;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;


import app.resource.ViewIds;

/** Reaches the listen tab and its pages as a user does: the bottom bar's headphone, then a strip's "more". */
final class ListenScreens {
    private ListenScreens() {
    }

    /** Taps the listen tab and waits until its rows are laid out (the title bar plus at least one row). */
    static ChannelPresenter openTab(MainActivity main) {
        main.findViewById(ViewIds.view_headphone).performClick();
        ChannelPresenter tab = main.getListenFragment();
        TestSupport.waitFor(() -> list(tab).getChildCount() > 1);
        return tab;
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(ViewIds.recyclerView);
    }

    /** The strip row whose header shows this title, or null. */
    static View strip(ChannelPresenter tab, String title) {
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(ViewIds.textView_sectionTitle);
            if (header != null && title.contentEquals(header.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the strip's "more" area and returns the page pushed on the tab's detail stack once its list has rows. */
    static <T extends Fragment> T openPage(ChannelPresenter tab, String title, Class<T> type, int rows) {
        TestSupport.waitFor(() -> strip(tab, title) != null);
        strip(tab, title).findViewById(ViewIds.view_sectionClick).performClick();
        TestSupport.waitFor(() -> !tab.getViewModel().getFragmentStack().isEmpty()
                && tab.getViewModel().getFragmentStack().peek().getView() != null);
        T page = type.cast(tab.getViewModel().getFragmentStack().peek());
        TestSupport.waitFor(() -> list(page).getChildCount() >= rows);
        return page;
    }

}
