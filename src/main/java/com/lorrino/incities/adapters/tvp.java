/*
 * Home pager adapter with one tab per title; each page is a new HomeNavF told its index through
 * selectedPosition. The title list can be swapped later through updateAViewPager.
 */
package com.lorrino.incities.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrino.incities.ui.fragment.HomeNavF;

import java.util.List;

public class tvp extends FragmentPagerAdapter {
    private List tabTitle;
    public tvp(FragmentManager fm,List<String> tabTitle)
    {
        super(fm);

        this.tabTitle = tabTitle;

    }

    /**
     * Replaces the tab titles and refreshes the pager.
     * @param tabTitle
     */
    public void updateAViewPager(List<String> tabTitle) {
        // The list is replaced before notifying, so getCount and getPageTitle already return the
        // new titles when the pager asks for them.
        this.tabTitle = tabTitle;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence title;
        // A position past the end of the current list throws.
        String[] sArray = (String[]) tabTitle.toArray(new String[tabTitle.size()]);

        title = sArray[position];

        return title;
    }
    @Override
    public Fragment getItem(int position) {

        HomeNavF fragment = new HomeNavF();

        fragment.selectedPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitle.size();
    }
}
