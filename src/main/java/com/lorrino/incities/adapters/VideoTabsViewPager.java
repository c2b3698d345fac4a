/*
 * Builds the video tabs: each title in the list becomes one tab. Each tab page is a new VideosNavF
 * given that tab's title as its name and its index as its position.
 */
package com.lorrino.incities.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorrino.incities.ui.fragment.VideosNavF;

import java.util.List;

public class VideoTabsViewPager extends FragmentPagerAdapter {

    private List tabTitle;
    public VideoTabsViewPager(FragmentManager fm, List<String> tabTitle) {
        super(fm);
        this.tabTitle = tabTitle;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence title;
        // Rebuilds an array from the list on every call; getItem also reads the titles through
        // this method, so a bad position throws there too.
        String[] sArray = (String[]) tabTitle.toArray(new String[tabTitle.size()]);

        title = sArray[position];

        return title;
    }
    @Override
    public Fragment getItem(int position) {

        VideosNavF fragment = new VideosNavF();
        fragment.setName((String) getPageTitle(position));
        fragment.setPostion(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitle.size();

    }
}
