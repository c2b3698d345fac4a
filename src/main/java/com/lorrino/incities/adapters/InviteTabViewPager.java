/*
 * Supplies one InviteFragment per tab title and passes the tab index to its selectedPosition. The
 * titles list sets both the tab count and the labels.
 */
package com.lorrino.incities.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrino.incities.ui.fragment.InviteFragment;

import java.util.List;

public class InviteTabViewPager extends FragmentPagerAdapter {
    private List tabTitle;

    public InviteTabViewPager(FragmentManager fm, List<String> tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The raw list is copied into a String array to index it. A position outside the list
        // throws.
        return (CharSequence) tabTitle.toArray(new String[tabTitle.size()])[position];
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for a page it does not hold yet.
        Fragment frag = new InviteFragment();
        ((InviteFragment) frag).selectedPosition(position);
        return frag;
    }

    @Override
    public int getCount() {
        return tabTitle.size();
    }
}
