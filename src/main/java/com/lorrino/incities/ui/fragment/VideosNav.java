/*
 * Loads the video categories when the view is created and, once setUpTablayout receives them,
 * builds one tab and one pager page per category in list order. A failed load shows a toast and
 * the network-error view, whose Refresh asks again. The page on screen is found by its pager tag,
 * so tab reselection can scroll it to the top and activity results can be passed to it; page
 * changes and onPause pause the player held in player.
 */
package com.lorrino.incities.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.lorrino.incities.Data.DataProvider;
import com.lorrino.incities.R;
import com.lorrino.incities.adapters.VideoTabsViewPager;
import com.lorrino.incities.model.VideoCategory;
import com.lorrino.incities.ui.utils.common.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos tab: one tab and one VideosNavF page per video category from the server. The tabs are
 * this fragment's own, since MainActivity hides its tab layout on this tab.
 */
public class VideosNav extends Fragment {

    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.videoTabs)
    TabLayout tabLayout;
    @BindView(R.id.networkError)
    View networkError;
    @BindView(R.id.networkRefresh)
    View networkRefresh;

    /**
     * Null until set; while it is null, page changes and onPause have nothing to pause.
     */
    public SimpleExoPlayer player;
    /**
     * The categories behind the tabs, in tab order; VideosNavF reads its category id here.
     */
    List<VideoCategory> categories;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_nav, container, false);
        unbinder = ButterKnife.bind(this, view);

        networkRefresh.setOnClickListener(v -> {
            networkError.setVisibility(View.GONE);
            requestCategories();
        });
        requestCategories();
        return view;
    }

    private void requestCategories() {
        if (getActivity() != null) {
            // A new DataProvider is made for each request, with this fragment as the callback.
            new DataProvider().getVideoCategory(getActivity(), this, GlobalUtils.getPreference(getActivity()));
        }
    }

    /**
     * Builds the tabs and pages from the categories the server sent.
     */
    public void setUpTablayout(List<VideoCategory> videoCategories) {
        // The reply can arrive after the view is destroyed or the fragment is detached; then the
        // pager is null or the fragment is not added, and no tabs are built.
        if (viewPager == null || !isAdded()) {
            return;
        }
        categories = videoCategories;
        List<String> names = new ArrayList<>();
        // names is built in list order, so index i of names and index i of categories refer to the
        // same category.
        for (VideoCategory category : videoCategories) {
            names.add(category.getCatName());
        }
        viewPager.setAdapter(new VideoTabsViewPager(getChildFragmentManager(), names));
        // setupWithViewPager takes the tab texts from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (player != null)
                    player.setPlayWhenReady(false);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected scrolls its page's list back to the
                // top; pages of other types are left alone.
                Fragment page = currentPage();
                if (page instanceof VideosNavF)
                    ((VideosNavF) page).scrollToZero();
            }
        });
    }

    /**
     * The categories could not be loaded for want of a connection.
     */
    public void showToast() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.No_Internet), Toast.LENGTH_SHORT).show();
        }
        if (networkError != null) {
            networkError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page on screen, found by the tag FragmentPagerAdapter gives its pages.
     */
    private Fragment currentPage() {
        // Before attachment, or after the view is gone, there is no page to look up, and null is
        // returned.
        if (!isAdded() || viewPager == null) {
            return null;
        }
        // Example: pager position 2 gives the tag android:switcher:<pager id>:2.
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are not passed on.
        if (data == null) {
            return;
        }
        Fragment page = currentPage();
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the video so it does not keep playing behind other screens.
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become null here, so setUpTablayout and showToast skip their view work when
        // a reply comes late.
        unbinder.unbind();
    }
}
