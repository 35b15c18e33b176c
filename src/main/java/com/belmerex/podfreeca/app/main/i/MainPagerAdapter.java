/*
 * Supplies the main screen's pager with fragments from an in-memory list, in the order they were
 * added. It also maps a bottom-navigation state to the page index of the fragment with the
 * matching tag. Fragments are appended through addFragment or addFragments, and each real addition
 * triggers a data-set refresh. getPositionFor then finds the index by tag, so the tagged fragments
 * must be added before it is called.
 */
package com.belmerex.podfreeca.app.main.i;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;

import app.BaseFragment;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

public final class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page order is insertion order; getItem and getCount read this list directly, so a pager
     * position is an index into it.
     */
    private ArrayList<BaseFragment> items = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseFragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged and rebuild it.
        return POSITION_NONE;
    }

    /**
     * 添加一个fragment
     */
    public final void addFragment(BaseFragment f) {
        // contains uses equals, so adding a fragment that is already listed changes nothing and
        // sends no refresh.
        if (!items.contains(f)) {
            items.add(f);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加多个fragment
     */
    public final void addFragments(BaseFragment... fragments) {
        for (BaseFragment fragment : fragments) {
            addFragment(fragment);
        }
    }

    public final int getPositionFor(BottomNaviState bottomNaviState) {

        String fragmentTag;
        switch (bottomNaviState) {
            case HOME:
                fragmentTag = "Menu_homeFragment";
                break;
            case LISTEN_BROADCAST:
                fragmentTag = "Menu_listenToFragment";
                break;
            case BROADCAST:
                fragmentTag = "Menu_broadcastFragment";
                break;
            case MORE:
                fragmentTag = "Menu_moreFragment";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // If no fragment has the tag, matches stays empty and get(0) throws
        // IndexOutOfBoundsException; if several share it, the first in list order wins.
        ArrayList<BaseFragment> matches = new ArrayList<>();
        for (BaseFragment it : items) {
            String s = it.getFragmentTag();
            if (fragmentTag.equals(s)) {
                matches.add(it);
            }
        }
        BaseFragment fragment = matches.get(0);

        return items.indexOf(fragment);
    }

}
