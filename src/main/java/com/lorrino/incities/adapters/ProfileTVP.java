/*
 * Supplies the tabs of a profile pager. The title list sets both the tab count and each tab label,
 * and each tab page is a new ProfileTabsFrag that is told its index through selectedPosition.
 */
package com.lorrino.incities.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrino.incities.ui.fragment.ProfileTabsFrag;

import java.util.List;

public class ProfileTVP extends FragmentPagerAdapter {

    private List tabTitle;

    public ProfileTVP(FragmentManager fm, List<String> tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence title;
        // Copies the whole list to an array on every call; a position past the end of the list
        // throws.
        String[] sArray = (String[]) tabTitle.toArray(new String[tabTitle.size()]);

        title = sArray[position];

        return title;
    }
    @Override
    public Fragment getItem(int position) {

        ProfileTabsFrag frag = new ProfileTabsFrag();
        frag.selectedPosition(position);
        return frag;
    }

    @Override
    public int getCount() {
        return tabTitle.size();
    }
}
