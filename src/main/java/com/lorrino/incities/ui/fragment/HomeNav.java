/*
 * Hosts the feed pager. Category names from MainActivity become tabs in the activity's TabLayout
 * and pages of a tvp adapter on the ViewPager, with swipes and tab taps kept in step. Selecting a
 * tab logs a Flurry event and moves the pager, reselecting scrolls the current HomeNavF page to
 * the top, and any tab change or onPause pauses the player passed in through getPlayerView.
 * updateTabLayout rebuilds tabs and pages when the categories change, and onDestroyView removes
 * the tabs and listeners again.
 */
package com.lorrino.incities.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.tvp;
import com.lorrino.incities.model.FeedCategoryList;
import com.lorrino.incities.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeNav extends Fragment {

    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * Found through the activity, so it lives in the activity's layout, not in this fragment's
     * view.
     */
    private TabLayout tabLayout;
    private tvp tabsViewPager;
    /**
     * Backs both the adapter and the tab listener: tab i maps to categoryNames.get(i), so the tabs
     * and this list must always be rebuilt together.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<FeedCategoryList> feedCategoryLists;
    /**
     * Set from outside through getPlayerView and may stay null, so every use checks it first.
     */
    public SimpleExoPlayer player;


    private Unbinder unbinder;


    public HomeNav() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_nav, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getActivity() != null) {

            // Without an activity, tabLayout and tabsViewPager stay unset; setupFeed then does
            // nothing because it checks the activity too.
            feedCategoryLists = ((MainActivity) getActivity()).getCategoryList();
            // The list outlives the view, so a recreated view starts it afresh.
            categoryNames.clear();
            if (feedCategoryLists != null) {
                for (int i = 0; i < feedCategoryLists.size(); i++)
                    categoryNames.add(feedCategoryLists.get(i).getCatName());
            }
            tabLayout = getActivity().findViewById(R.id.tablayout);

            // Built on the child fragment manager, so the pages belong to this fragment and are
            // found through it later.
            tabsViewPager = new tvp(getChildFragmentManager(), categoryNames);


        }
        setupFeed();

        return view;
    }

    /**
     * Needs onCreateView to have run with an activity, since it reuses tabsViewPager; the category
     * list is read afresh from MainActivity.
     */
    public void updateTabLayout() {
        if (getActivity() != null) {

            feedCategoryLists = ((MainActivity) getActivity()).getCategoryList();
            // Removing every element of a list from itself empties it, the same as clear().
            categoryNames.removeAll(categoryNames);
            if (feedCategoryLists != null) {
                for (int i = 0; i < feedCategoryLists.size(); i++)
                    categoryNames.add(feedCategoryLists.get(i).getCatName());
            }
            tabLayout = getActivity().findViewById(R.id.tablayout);

            // Old tabs are removed first, so the tab count matches categoryNames after the loop.
            tabLayout.removeAllTabs();
            tabsViewPager.updateAViewPager(categoryNames);

            for (int i = 0; i < categoryNames.size(); i++) {
                // Set inside the loop, so with no categories the tab bar keeps whatever visibility
                // it had.
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.addTab(tabLayout.newTab().setText(categoryNames.get(i)));
            }
        }
    }

    void setupFeed() {
        if (getActivity() != null) {
            for (int i = 0; i < categoryNames.size(); i++) {

                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.addTab(tabLayout.newTab().setText(categoryNames.get(i)));
            }
            viewPager.setAdapter(tabsViewPager);

            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            // The TabLayout page listener moves the tab indicator as pages are swiped; the
            // overrides here only call super.
            viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (getActivity() != null) {
                        Map<String, String> articleParams = new HashMap<String, String>();
                        // The event is named after the tab's category and repeats that name under
                        // the FeedTabs key; the pager then scrolls smoothly to the tab's page.
                        articleParams.put("FeedTabs", categoryNames.get(tab.getPosition()));
                        FlurryAgent.logEvent(categoryNames.get(tab.getPosition()), articleParams);
                        viewPager.setCurrentItem(tab.getPosition(), true);

                        if (player != null)
                            player.setPlayWhenReady(false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    if (player != null)
                        player.setPlayWhenReady(false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                    if (player != null)
                        player.setPlayWhenReady(false);
                    // getChildFragmentManager throws once the fragment is not attached, hence the
                    // early return.
                    if (!isAdded()) {
                        return;
                    }
                    // The current page is looked up by the "android:switcher:<pager id>:<index>"
                    // tag and, when found, cast to HomeNavF and scrolled back to its top.
                    if (getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem()) != null)
                        ((HomeNavF) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem())).scrollToZero();
                }
            });
        }


    }


    @Override
    public void onPause() {

        super.onPause();
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tabs and the tab listener live in the activity's layout, so they would remain after
        // this view is gone.
        if (getActivity() != null) {
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
        }
        unbinder.unbind();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; the others go to the current page, and a missing page
        // raises a NullPointerException that is printed and swallowed.
        if (data == null) {
            return;
        }
        try {
            getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only stores the player so tab changes and onPause can pause it.
     */
    public void getPlayerView(SimpleExoPlayer simpleExoPlayer) {

        this.player = simpleExoPlayer;
    }
}
